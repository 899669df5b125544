// Stands in for Millennial Media's MMInterstitial: no ad is ever available; fetch() reports requestFailed (posted to the main looper).
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {
	private String apid;
	private RequestListener listener;

	public MMInterstitial(Context context) {
	}

	@Override
	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getApid() {
		return apid;
	}

	@Override
	public void setMMRequest(MMRequest request) {
	}

	@Override
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		final RequestListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.requestFailed(MMInterstitial.this, new MMException("no ad available"));
			}
		});
	}

	public boolean isAdAvailable() {
		return false;
	}

	/** Shows the ad: there is none. */
	public boolean display() {
		return false;
	}
}
