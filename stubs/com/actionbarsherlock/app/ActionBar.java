// Stand-in for ActionBarSherlock's ActionBar (what SherlockFragmentActivity.i() gives): hands on
// to the framework's action bar, Activity.getActionBar(); does nothing when there is none.
package com.actionbarsherlock.app;

import android.app.Activity;

public class ActionBar {
	private final Activity activity;

	ActionBar(Activity activity) {
		this.activity = activity;
	}

	private android.app.ActionBar bar() {
		return activity.getActionBar();
	}

	/** setTitle */
	public void a(CharSequence title) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setTitle(title);
		}
	}

	/** setDisplayUseLogoEnabled */
	public void a(boolean useLogo) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayUseLogoEnabled(useLogo);
		}
	}

	/** setDisplayShowHomeEnabled */
	public void b(boolean showHome) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(showHome);
		}
	}

	/** setDisplayHomeAsUpEnabled (the home button acts: up, or the drawer) */
	public void c(boolean homeAsUp) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(homeAsUp);
			bar.setHomeButtonEnabled(homeAsUp);
		}
	}

	/** setNavigationMode */
	@SuppressWarnings("deprecation")
	public void a(int mode) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setNavigationMode(mode);
		}
	}

	/** show */
	public void a() {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.show();
		}
	}

	/** hide */
	public void b() {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.hide();
		}
	}
}
