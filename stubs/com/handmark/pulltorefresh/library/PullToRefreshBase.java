// Stands in for PullToRefresh's PullToRefreshBase: what a pull-to-refresh view offers its callers,
// with the two-way refresh listener f (a = pulled down, b = pulled up).
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {
	/** View.post. */
	boolean post(Runnable action);

	/** The refresh is complete. */
	void k();

	boolean isRefreshing();

	void setOnRefreshListener(f<T> listener);

	interface f<V extends View> {
		void a(PullToRefreshBase<V> refreshView);

		void b(PullToRefreshBase<V> refreshView);
	}
}
