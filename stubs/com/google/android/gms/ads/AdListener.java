// Stands in for Google Mobile Ads' AdListener (short name com.google.android.gms.ads.a_2, a thin subclass). Callbacks do nothing by default.
package com.google.android.gms.ads;

public class AdListener {
	/** An ad was loaded. */
	public void a() {
	}

	/** An ad was closed. */
	public void b() {
	}

	/** An ad was opened. */
	public void c() {
	}

	/** Loading failed with the given error code (AdRequest.ERROR_CODE_NO_FILL when no ad). */
	public void a(int errorCode) {
	}
}
