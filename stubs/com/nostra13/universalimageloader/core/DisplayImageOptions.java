// Stands in for Universal Image Loader's DisplayImageOptions.
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {
	boolean resetViewBeforeLoading;
	boolean cacheInMemory;
	boolean cacheOnDisc;
	boolean considerExifParams;

	protected DisplayImageOptions() {
	}

	/** Whether loaded bitmaps are kept in the memory cache. */
	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public static class Builder {
		private final DisplayImageOptions options = new DisplayImageOptions();

		public Builder() {
		}

		/** Recorded, no effect here. */
		public Builder resetViewBeforeLoading(boolean value) {
			options.resetViewBeforeLoading = value;
			return this;
		}

		/** Keep loaded bitmaps in the memory cache. */
		public Builder cacheInMemory(boolean value) {
			options.cacheInMemory = value;
			return this;
		}

		/** Recorded, no effect here (no disc cache). */
		public Builder cacheOnDisc(boolean value) {
			options.cacheOnDisc = value;
			return this;
		}

		/** Recorded, no effect here. */
		public Builder considerExifParams(boolean value) {
			options.considerExifParams = value;
			return this;
		}

		public DisplayImageOptions build() {
			// Returns the builder's own object, so later builder calls change options already
			// built, unlike the library, which builds a new one.
			return options;
		}
	}
}
