// Stand-in for ActionBarSherlock's ActionBar (what SherlockFragmentActivity.getSupportActionBar()
// gives): hands on to the framework's action bar, Activity.getActionBar(); does nothing when there
// is none.
package com.actionbarsherlock.app;

import android.app.Activity;

public class ActionBar {
	public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

	private final Activity activity;

	ActionBar(Activity activity) {
		this.activity = activity;
	}

	private android.app.ActionBar bar() {
		return activity.getActionBar();
	}

	public void setTitle(CharSequence title) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setTitle(title);
		}
	}

	public void setDisplayUseLogoEnabled(boolean useLogo) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayUseLogoEnabled(useLogo);
		}
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(showHome);
		}
	}

	/** The home button acts: up, or the drawer. */
	public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(homeAsUp);
			// Also makes home clickable, which the framework bar otherwise needs set separately.
			bar.setHomeButtonEnabled(homeAsUp);
		}
	}

	@SuppressWarnings("deprecation")
	public void setNavigationMode(int mode) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setNavigationMode(mode);
		}
	}

	public void show() {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.show();
		}
	}

	public void hide() {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.hide();
		}
	}
}
