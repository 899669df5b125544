// Stands in for Universal Image Loader's ImageLoaderConfiguration.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class ImageLoaderConfiguration {
	Context context;
	DisplayImageOptions options;
	LruMemoryCache memoryCache;
	int memoryCacheSize = 4 * 1024 * 1024;

	protected ImageLoaderConfiguration() {
	}

	public static class Builder {
		private final ImageLoaderConfiguration config = new ImageLoaderConfiguration();

		public Builder(Context context) {
			config.context = context == null ? null : context.getApplicationContext();
		}

		/** Default display options. */
		public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
			config.options = options;
			return this;
		}

		/** The memory cache. */
		public Builder memoryCache(LruMemoryCache memoryCache) {
			config.memoryCache = memoryCache;
			return this;
		}

		/** Memory cache size in bytes, used when no cache is given. */
		public Builder memoryCacheSize(int bytes) {
			config.memoryCacheSize = bytes;
			return this;
		}

		public ImageLoaderConfiguration build() {
			if (config.memoryCache == null) {
				config.memoryCache = new LruMemoryCache(config.memoryCacheSize);
			}
			return config;
		}
	}
}
