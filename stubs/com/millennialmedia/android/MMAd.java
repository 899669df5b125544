// Stands in for Millennial Media's MMAd: what banners and interstitials share.
package com.millennialmedia.android;

import android.os.Handler;
import android.os.Looper;

public interface MMAd {
	void setApid(String apid);

	void setMMRequest(MMRequest request);

	void setListener(RequestListener listener);

	/** Tells the listener, if any, on the main looper that no ad is available. */
	static void reportNoAd(final MMAd ad, final RequestListener listener) {
		// Always fails, posted so that it arrives after the request call returns.
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.requestFailed(ad, new MMException("no ad available"));
				}
			});
		}
	}
}
