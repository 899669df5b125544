// Stands in for Universal Image Loader's LRU memory cache; hands on to android.util.LruCache.
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruMemoryCache extends LruCache<String, Bitmap> {
	/** A cache holding at most maxBytes bytes of bitmaps. */
	public LruMemoryCache(int maxBytes) {
		// Sizes below 1 become 1; the library's cache throws for them.
		super(Math.max(1, maxBytes));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return Math.max(1, value.getByteCount());
	}
}
