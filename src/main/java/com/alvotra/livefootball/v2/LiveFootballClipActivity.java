/*
 * Shows a clip in a WebView, loading the URL from the VIDEO_URL_PARAM extra with JavaScript on and
 * file access off. The activity closes at once when the extra is missing or empty.
 */
package com.alvotra.livefootball.v2;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alvotra.livefootball.R;

public class LiveFootballClipActivity extends SherlockFragmentActivity {
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setContentView(R.layout.v2_activity_livefootballclip);
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		// A WebChromeClient is set so that page events such as video and JavaScript dialogs have a
		// handler.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new ClipWebViewClient());
		String url = getIntent().getStringExtra("VIDEO_URL_PARAM");
		if (url != null && url.length() > 0)
			webView.loadUrl(url);
		else
			finish();
	}
	
	/**
	 * Pausing the WebView with the activity stops its activity while hidden. Exceptions from it
	 * are only logged.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.webView != null) {
			try {
				webView.onPause();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.webView != null) {
			webView.onResume();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch(menuItem.getItemId()) {
		// Home acts as back and closes the clip, and every item is reported as handled.
		case android.R.id.home:
			finish();
		}
		return true;
	}

	private class ClipWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL into the same view and returning true keeps every link inside this
			// activity instead of handing it to a browser.
			view.loadUrl(url);
			return true;
		}
	}
}
