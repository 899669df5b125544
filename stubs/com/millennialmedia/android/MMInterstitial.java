// Stands in for Millennial Media's MMInterstitial: no ad is ever available; fetch() reports requestFailed (posted to the main looper).
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
	private RequestListener listener;

	public MMInterstitial(Context context) {
	}

	@Override
	public void setApid(String apid) {
	}

	@Override
	public void setMMRequest(MMRequest request) {
	}

	@Override
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		MMAd.reportNoAd(this, listener);
	}

	public boolean isAdAvailable() {
		return false;
	}

	/** Shows the ad: there is none. */
	public boolean display() {
		return false;
	}
}
