// Stands in for PullToRefresh's PullToRefreshBase: what a pull-to-refresh view offers its callers,
// with the two-way refresh listener OnRefreshListener2.
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * An abstract LinearLayout in the library; an interface here.
 */
public interface PullToRefreshBase<T extends View> {
	/** View.post. */
	boolean post(Runnable action);

	void onRefreshComplete();

	boolean isRefreshing();

	void setOnRefreshListener(OnRefreshListener2<T> listener);

	interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
