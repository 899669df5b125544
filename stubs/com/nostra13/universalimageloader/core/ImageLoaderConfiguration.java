// Stands in for Universal Image Loader's ImageLoaderConfiguration (short name com.a.a.b.e_2, a thin subclass).
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.a.a.b.e_2;

public class ImageLoaderConfiguration {
	Context context;
	DisplayImageOptions options;
	com.a.a.a.b.a.b memoryCache;
	int memoryCacheSize = 4 * 1024 * 1024;

	protected ImageLoaderConfiguration() {
	}

	public static class Builder {
		private final ImageLoaderConfiguration config = new e_2();

		public Builder(Context context) {
			config.context = context == null ? null : context.getApplicationContext();
		}

		/** Default display options. */
		public Builder a(DisplayImageOptions options) {
			config.options = options;
			return this;
		}

		/** The memory cache. */
		public Builder a(com.a.a.a.b.a.b memoryCache) {
			config.memoryCache = memoryCache;
			return this;
		}

		/** Memory cache size in bytes, used when no cache is given. */
		public Builder a(int bytes) {
			config.memoryCacheSize = bytes;
			return this;
		}

		public e_2 a() {
			if (config.memoryCache == null) {
				config.memoryCache = new com.a.a.a.b.a.b(config.memoryCacheSize);
			}
			return (e_2) config;
		}
	}
}
