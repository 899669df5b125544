// Stand-in for ActionBarSherlock's SearchView: the framework's android.widget.SearchView, with a
// query listener that takes either form of its callbacks (onQueryTextSubmit / b_, and
// onQueryTextChange / b), each handing on to the other by default.
package com.actionbarsherlock.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

	public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
		@Override
		default boolean onQueryTextSubmit(String query) {
			return b_(query);
		}

		/** The query was submitted. */
		default boolean b_(String query) {
			return false;
		}

		@Override
		default boolean onQueryTextChange(String newText) {
			return b(newText);
		}

		/** The query text changed. */
		default boolean b(String newText) {
			return false;
		}
	}

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** setQuery */
	public void a(CharSequence query, boolean submit) {
		setQuery(query, submit);
	}
}
