// Stands in for Google Mobile Ads' AdListener. Callbacks do nothing by default.
package com.google.android.gms.ads;

public class AdListener {
	/** An ad was loaded. */
	public void onAdLoaded() {
	}

	/** An ad was closed. */
	public void onAdClosed() {
	}

	/** An ad was opened. */
	public void onAdOpened() {
	}

	/** Loading failed with the given error code (AdRequest.ERROR_CODE_NO_FILL when no ad). */
	public void onAdFailedToLoad(int errorCode) {
	}
}
