// Stand-in for ActionBarSherlock's SherlockFragmentActivity: a FragmentActivity whose action bar,
// getSupportActionBar(), hands on to the framework's, and whose options menu callbacks hand the
// framework's menu and items on, wrapped, to onCreateOptionsMenu(Menu), onPrepareOptionsMenu(Menu)
// and onOptionsItemSelected(MenuItem), the forms the subclasses override.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		if (actionBar == null) {
			actionBar = new ActionBar(this);
		}
		return actionBar;
	}

	public void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new Menu(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		boolean result = super.onPrepareOptionsMenu(menu);
		return onPrepareOptionsMenu(new Menu(menu)) && result;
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
		return true;
	}

	/** The menu is about to be shown. */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/** An item was selected: true when handled. */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
