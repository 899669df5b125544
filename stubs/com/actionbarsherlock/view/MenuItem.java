// Stand-in for ActionBarSherlock's MenuItem: wraps the framework's android.view.MenuItem.
package com.actionbarsherlock.view;

import android.view.View;

/**
 * ActionBarSherlock's MenuItem is an interface; here it is a class wrapping the framework item,
 * and getItem() exists only here.
 */
public class MenuItem {
	public static final int SHOW_AS_ACTION_NEVER = android.view.MenuItem.SHOW_AS_ACTION_NEVER;
	public static final int SHOW_AS_ACTION_IF_ROOM = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM;
	public static final int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;
	public static final int SHOW_AS_ACTION_WITH_TEXT = android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT;
	public static final int SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW = android.view.MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;

	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	/** The framework item this one wraps. */
	public android.view.MenuItem getItem() {
		return item;
	}

	public int getItemId() {
		return item.getItemId();
	}

	public MenuItem setIcon(int iconRes) {
		item.setIcon(iconRes);
		return this;
	}

	public MenuItem setShowAsAction(int actionEnum) {
		item.setShowAsAction(actionEnum);
		return this;
	}

	public MenuItem setActionView(View view) {
		item.setActionView(view);
		return this;
	}

	public boolean collapseActionView() {
		return item.collapseActionView();
	}
}
