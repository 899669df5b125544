// Stands in for PullToRefresh's PullToRefreshListView: a ListView with one header row (list positions are
// shifted by one) and a refresh listener; setRefreshing() acts as the user's pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
	private PullToRefreshBase.OnRefreshListener2<ListView> listener;
	private boolean refreshing;

	public PullToRefreshListView(Context context) {
		super(context);
		addHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeader(context);
	}

	private void addHeader(Context context) {
		View header = new View(context);
		// An unselectable one-pixel header takes row 0, so item click positions start at 1, as
		// with the library's refresh header row.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		addHeaderView(header, null, false);
	}

	@Override
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		this.listener = listener;
	}

	/** Pulls down: marks the view refreshing and tells the listener. */
	public void setRefreshing() {
		refreshing = true;
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public void onRefreshComplete() {
		refreshing = false;
	}
}
