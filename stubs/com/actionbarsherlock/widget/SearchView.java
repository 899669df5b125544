// Stand-in for ActionBarSherlock's SearchView: the framework's android.widget.SearchView, with the
// framework's query listener.
package com.actionbarsherlock.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework SearchView, whereas ActionBarSherlock's is its own LinearLayout.
 */
public class SearchView extends android.widget.SearchView {

	public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
	}

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
