// Stands in for Millennial Media's MMAdView: an empty banner view; getAd() reports requestFailed to a listener if one is set.
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	/** The ad width in dp. */
	public void setWidth(int width) {
	}

	/** The ad height in dp. */
	public void setHeight(int height) {
	}

	/** Requests an ad: none is available. */
	public void getAd() {
		// The apid, the request and the size set before are ignored, and no ad is ever loaded.
		MMAd.reportNoAd(this, listener);
	}
}
