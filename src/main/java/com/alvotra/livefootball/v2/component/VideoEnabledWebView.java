/*
 * Makes a WebView that turns on JavaScript whenever a chrome client is set, and registers a bridge
 * object under the name _VideoEnabledWebView before any content loads. Each of the four load
 * methods calls ensureJsInterface first, and the jsInterfaceAdded flag keeps that registration to
 * one per view.
 */
package com.alvotra.livefootball.v2.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
	public class JavascriptBridge {
		
		public JavascriptBridge() {
		}
	}

	private VideoChromeClient chromeClient;
	/**
	 * Set once by ensureJsInterface and never reset, so later loads skip the
	 * addJavascriptInterface call.
	 */
	private boolean jsInterfaceAdded = false;
	
	public VideoEnabledWebView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public VideoEnabledWebView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		getSettings().setJavaScriptEnabled(true);

		// Only a VideoChromeClient is remembered here; any other client is still passed to WebView
		// but leaves chromeClient unchanged.
		if (client instanceof VideoChromeClient) {
			this.chromeClient = (VideoChromeClient) client;
		}

		super.setWebChromeClient(client);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		// The bridge is added before loading because WebView exposes an added interface only to
		// pages loaded after the call.
		ensureJsInterface();
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		ensureJsInterface();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {
		ensureJsInterface();
		super.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		ensureJsInterface();
		super.loadUrl(url, additionalHttpHeaders);
	}
	
	private void ensureJsInterface() {
		if (!jsInterfaceAdded) {
			// Add the interface if not already added
			addJavascriptInterface(new JavascriptBridge(), "_VideoEnabledWebView");

			jsInterfaceAdded = true;
		}
	}
	
}
