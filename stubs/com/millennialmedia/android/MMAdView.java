// Stands in for Millennial Media's MMAdView: an empty banner view; getAd() reports requestFailed to a listener if one is set.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
	private String apid;
	private RequestListener listener;
	private int adWidth;
	private int adHeight;

	public MMAdView(Context context) {
		super(context);
	}

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	/** The ad width in dp. */
	public void setWidth(int width) {
		this.adWidth = width;
	}

	/** The ad height in dp. */
	public void setHeight(int height) {
		this.adHeight = height;
	}

	/** Requests an ad: none is available. */
	public void getAd() {
		final RequestListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.requestFailed(MMAdView.this, new MMException("no ad available"));
			}
		});
	}
}
