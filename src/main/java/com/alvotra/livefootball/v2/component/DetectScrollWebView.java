/*
 * Extends WebView so that one registered listener receives every scroll-position change the view
 * reports, with the same new and old offsets that WebView passes to onScrollChanged.
 */
package com.alvotra.livefootball.v2.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DetectScrollWebView extends WebView {
	public interface OnEndScrollListener {
		public void onScrolled(int l, int t, int oldl, int oldt);
	}

	/**
	 * Null until set; while null, scroll changes are handled only by WebView itself.
	 */
	private OnEndScrollListener endScrollListener = null;
	
	public DetectScrollWebView(Context context) {
		super(context);
	}
	
	public DetectScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DetectScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnEndScrollListener(OnEndScrollListener listener) {
		this.endScrollListener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (endScrollListener != null) {
			endScrollListener.onScrolled(l, t, oldl, oldt);
		}
	}
}
