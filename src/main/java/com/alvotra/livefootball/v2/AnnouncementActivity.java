/*
 * Shows an announcement described by intent extras: a title for the action bar, a page loaded into
 * a JavaScript-enabled web view, and up to two action buttons. An action code of 1001 opens its
 * URI with a view intent, 1002 shares it as plain text, and any other code hides the button panel.
 * When both the main and the extras action are valid, buttons 1 and 2 carry them. When only the
 * main one is valid, the single button 3 does. The home arrow closes the screen.
 */
package com.alvotra.livefootball.v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.component.WebAppInterface;

public class AnnouncementActivity extends SherlockFragmentActivity {

	/**
	 * These are read once in onCreate and read again later by the click listeners, so every click
	 * acts on the values the intent carried at creation.
	 */
	private String title, detail, uri, verb;
	private int action;

	private int extrasAction;
	private String extrasUri, extrasVerb;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.v2_activity_announcement);
		Intent intent = getIntent();
		title = intent.getStringExtra("Title");
		detail = intent.getStringExtra("Detail");
		uri = intent.getStringExtra("Uri");
		verb = intent.getStringExtra("Verb");
		// A missing extra gives -1, which matches neither 1001 nor 1002, so the whole control
		// panel is hidden.
		action = intent.getIntExtra("Action", -1);
		extrasAction = intent.getIntExtra("ExtrasAction", -1);
		extrasUri = intent.getStringExtra("ExtrasUri");
		extrasVerb = intent.getStringExtra("ExtrasVerb");
		// check if has title
		if (title != null)
			setTitle(title);
		else
			setTitle(R.string.lfb_announcement);
		final WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach a WebAppInterface bound to this activity through the global name
		// "Android".
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		RelativeLayout controlLayout = (RelativeLayout) findViewById(R.id.pnlControl);
		LinearLayout twoButtonLayout = (LinearLayout) findViewById(R.id.pnlTwoButton);
		TextView button1 = (TextView) findViewById(R.id.btn1);
		TextView button2 = (TextView) findViewById(R.id.btn2);
		TextView button3 = (TextView) findViewById(R.id.btn3);
		View seperator = findViewById(R.id.seperator);
		// 1001 opens the uri, 1002 shares it
		if (action == 1002 || action == 1001) {
			// The extras action is only consulted when the main action is valid, so an extras
			// action on its own shows no button.
			if (extrasAction == 1002 || extrasAction == 1001) {
				// In two-button mode the single full-width button is removed, and in the else
				// branch the two-button row is removed instead.
				button3.setVisibility(View.GONE);
				// add button 1
				button1.setText(verb);
				button1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (action == 1001) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							startActivity(intent);
						} else {
							Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							// Only the main share adds the title as subject, while the extras
							// share sends just its URI as text.
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
							sendIntent.putExtra(Intent.EXTRA_TEXT, uri);
							startActivity(Intent.createChooser(sendIntent, "Share"));
						}
					}
				});
				// add button 2
				button2.setText(extrasVerb);
				button2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (extrasAction == 1001) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extrasUri));
							startActivity(intent);
						} else {
							Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, extrasUri);
							startActivity(Intent.createChooser(sendIntent, "Share"));
						}
					}
				});
			} else {
				twoButtonLayout.setVisibility(View.GONE);
				button3.setText(verb);
				button3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (action == 1001) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							startActivity(intent);
						} else {
							Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
							sendIntent.putExtra(Intent.EXTRA_TEXT, uri);
							startActivity(Intent.createChooser(sendIntent, "Share"));
						}
					}
				});
			}
		} else {
			// The separator is hidden too, so no divider remains above a panel that is gone.
			controlLayout.setVisibility(View.GONE);
			seperator.setVisibility(View.GONE);
		}
		// The detail extra is used as the URL to load, half a second after onCreate has run.
		webView.postDelayed(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(detail);
			}
		}, 500);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
		}
		// Every item is reported as handled, but only the home item has an effect.
		return true;
	}
}
