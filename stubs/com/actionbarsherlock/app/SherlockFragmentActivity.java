// Stand-in for ActionBarSherlock's SherlockFragmentActivity: a FragmentActivity whose action bar,
// i(), hands on to the framework's, and whose options menu callbacks reach every form the
// subclasses override: create as onCreateOptionsMenu(Menu) or a(Menu), prepare as b(Menu),
// selection as onOptionsItemSelected(MenuItem), a(MenuItem) or a(f). Each default hands on to
// the next form, so whichever one a subclass overrides is the one called.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.a.f;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {
	private ActionBar actionBar;

	/** The action bar. */
	public ActionBar i() {
		if (actionBar == null) {
			actionBar = new ActionBar(this);
		}
		return actionBar;
	}

	/** invalidateOptionsMenu */
	public void d() {
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new Menu(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		boolean result = super.onPrepareOptionsMenu(menu);
		return b(new Menu(menu)) && result;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (onOptionsItemSelected(new MenuItem(item))) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The menu is created: true to show it. */
	public boolean onCreateOptionsMenu(Menu menu) {
		return a(menu);
	}

	/** The menu is created (short name). */
	public boolean a(Menu menu) {
		return true;
	}

	/** The menu is about to be shown. */
	public boolean b(Menu menu) {
		return true;
	}

	/** An item was selected: true when handled. */
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	/** An item was selected (short name). */
	public boolean a(MenuItem item) {
		return a((f) item);
	}

	/** An item was selected (short name of the item type). */
	public boolean a(f item) {
		return false;
	}
}
