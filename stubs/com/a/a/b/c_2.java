// Stands in for Universal Image Loader's DisplayImageOptions under its short name com.a.a.b.c_2 (builder c_2.a_2).
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 extends DisplayImageOptions {
	public c_2() {
	}

	public static class a_2 extends DisplayImageOptions.Builder {
		public a_2() {
		}
	}
}
