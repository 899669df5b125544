// Stand-in for ActionBarSherlock's menu item under its short name (com.actionbarsherlock.a.f):
// com.actionbarsherlock.view.MenuItem is the one implementation.
package com.actionbarsherlock.a;

public interface f {
	/** getItemId */
	int b();
}
