// Stands in for Universal Image Loader's ImageLoader under its short name com.a.a.b.d_2; holds the one instance.
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {
	private static d_2 instance;

	protected d_2() {
	}

	/** The one loader of the process. */
	public static synchronized d_2 a() {
		if (instance == null) {
			instance = new d_2();
		}
		return instance;
	}
}
