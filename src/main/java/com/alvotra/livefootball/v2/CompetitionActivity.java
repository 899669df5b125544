/*
 * Reuses TeamActivity's pager, filling page 0 with a competition list and every other page with a
 * filter fragment, both built from keyArg. It also adds a collapsible search action. Submitting a
 * query moves to page 0, hides the keyboard and collapses the search view. It then hands a
 * non-blank query to the page-0 fragment, and a blank query shows an error toast instead.
 */
package com.alvotra.livefootball.v2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.fragments.CompetitionFilterFragment;
import com.alvotra.livefootball.v2.fragments.CompetitionListFragment;
import com.alvotra.livefootball.v2.fragments.FeedFragment;

public class CompetitionActivity extends TeamActivity implements SearchView.OnQueryTextListener {

	protected SearchView searchView;
	protected MenuItem searchItem;

	@Override
	protected Fragment createFragment(final int position) {
		if (position == 0)
			return new CompetitionListFragment(keyArg);
		else
			return new CompetitionFilterFragment(keyArg);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		searchView = new SearchView(this);
		searchView.setQueryHint(getString(R.string.lfb_searchhint));
		searchView.setOnQueryTextListener(this);
		searchItem = menu.add(R.string.lfb_btn_search);
		// The always-shown icon expands into the search view, and the collapse flag lets
		// collapseActionView shrink it back after a submit.
		searchItem.setIcon(R.drawable.ic_action_search).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// navigate to page zero
		if (pager.getCurrentItem() > 0) {
			// Switching through the tab indicator rather than the pager keeps the tabs and the
			// pager in step.
			tabIndicator.setCurrentItem(0);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		searchItem.collapseActionView();
		// query feed
		if (query != null && query.trim().length() > 0) {
			FeedFragment feedFragment = (FeedFragment) getPagerFragment(pager, 0);
			// The page-0 fragment may not exist yet, and in that case the query is dropped but
			// still reported as handled.
			if (feedFragment != null) {
				feedFragment.onQueryChanged(query);
			}
			return true;
		} else {
			Toast.makeText(this, R.string.lfb_searchquery_empty_error, Toast.LENGTH_LONG).show();
			// Returning false leaves a blank submit to the SearchView's default handling.
			return false;
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing alone never triggers a search, because only a submit does.
		return false;
	}
}
