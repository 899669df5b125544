// Stands in for Universal Image Loader's ImageLoaderConfiguration under its short name com.a.a.b.e_2 (builder e_2.a_2).
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 extends ImageLoaderConfiguration {
	public e_2() {
	}

	public static class a_2 extends ImageLoaderConfiguration.Builder {
		public a_2(Context context) {
			super(context);
		}
	}
}
