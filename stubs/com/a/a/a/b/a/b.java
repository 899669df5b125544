// Stands in for Universal Image Loader's LRU memory cache (shortened name com.a.a.a.b.a.b); hands on to android.util.LruCache.
package com.a.a.a.b.a;

import android.graphics.Bitmap;
import android.util.LruCache;

public class b extends LruCache<String, Bitmap> {
	/** A cache holding at most maxBytes bytes of bitmaps. */
	public b(int maxBytes) {
		super(Math.max(1, maxBytes));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return Math.max(1, value.getByteCount());
	}
}
