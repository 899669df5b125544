// Stands in for Universal Image Loader's DisplayImageOptions (short name com.a.a.b.c_2, a thin subclass).
package com.nostra13.universalimageloader.core;

import com.a.a.b.c_2;

public class DisplayImageOptions {
	boolean flagA;
	boolean cacheInMemory;
	boolean flagC;
	boolean flagD;

	protected DisplayImageOptions() {
	}

	/** Whether loaded bitmaps are kept in the memory cache. */
	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public static class Builder {
		private final DisplayImageOptions options = new c_2();

		public Builder() {
		}

		/** Recorded, no effect here. */
		public Builder a(boolean value) {
			options.flagA = value;
			return this;
		}

		/** Keep loaded bitmaps in the memory cache. */
		public Builder b(boolean value) {
			options.cacheInMemory = value;
			return this;
		}

		/** Recorded, no effect here (no disc cache). */
		public Builder c(boolean value) {
			options.flagC = value;
			return this;
		}

		/** Recorded, no effect here. */
		public Builder d(boolean value) {
			options.flagD = value;
			return this;
		}

		public c_2 a() {
			return (c_2) options;
		}
	}
}
