/*
 * Shows a paged, pull-to-refresh list of match highlights. Each page is fetched by a
 * ZippedRequestTask, parsed into Match objects and appended to the shared items list that
 * HighlightsAdapter reads. Scrolling near the end calls loadNextPage, which uses the last item's
 * DateModify to request the next page. Pulling down, or choosing a source in the dialog opened
 * from a row's top panel, clears the list and calls loadFirstPage. The chosen source is kept in
 * sourceId and is added as SourceID to both kinds of request. Tapping a row opens its clip through
 * the hosting BaseFragmentActivity.
 */
package com.alvotra.livefootball.v2.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.v2.SearchHighlightsActivity;
import com.alvotra.livefootball.v2.dialog.SelectSourceDialogFragment;
import com.alvotra.livefootball.v2.dialog.TransparentDialogFragment;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;
import com.alvotra.livefootball.v2.model.HighlightSource;
import com.alvotra.livefootball.v2.model.Linkable;
import com.alvotra.livefootball.v2.model.Match;
import com.alvotra.livefootball.xml.reader.ElementReader;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HighlightsFragment extends FeedFragment {

	/**
	 * Holds the rows in display order and is read directly by HighlightsAdapter. Entries are cast
	 * to Match when binding or paging and to Linkable on click, so only parsed Match objects
	 * should be added.
	 */
	protected List<Object> items = new LinkedList<Object>();
	protected PullToRefreshListView listView;
	protected HighlightsAdapter adapter;
	protected ZippedRequestTask loadTask;
	/**
	 * Stops onScroll from starting more than one next-page load. It is set before loadNextPage and
	 * is reset only when a load returns at least one item.
	 */
	protected boolean loading = false;
	protected SmoothProgressBar progressBar;
	protected LinearLayout noItemPanel; 
	/**
	 * A null value means no source filter, so the first-page request is sent with no params at
	 * all.
	 */
	protected String sourceId = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_fragment_highlights, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_football_match);
		adapter = new HighlightsAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The list must be non-empty so that an empty list does not start a next-page load
				// with null params.
				if (adapter.getCount() > 0 && !loading) {
					// This fires when the last row is within one of the visible range. For
					// example, with 20 rows, first visible 15 and 4 visible, 15 + 4 + 1 = 20 >=
					// 20, so the next page loads.
					if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
						loading = true;
						loadNextPage();
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				onListItemClick(adapterView, view, position, id);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
			}
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				onRefresh(refreshView);
			}
		});
		// progress bar initialisation
		progressBar = (SmoothProgressBar)view.findViewById(R.id.top_progress_bar);
		noItemPanel = (LinearLayout)view.findViewById(R.id.pnlNoItem);
		return view;
	}

	/**
	 * Click event handler for drop down menu
	 */
	protected View.OnClickListener sourceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// update select item
			for (HighlightSource highlightSource : (List<HighlightSource>) (List) HighlightCache.highlights) {
				highlightSource.setSelected(false);
			}
			if (sourceId != null) {
				// select item with sourceId 
				for (HighlightSource highlightSource : (List<HighlightSource>) (List) HighlightCache.highlights) {
					if (sourceId.equals(highlightSource.getSourceId())) {
						highlightSource.setSelected(true);
						break;
					}
				}
			} else {
				// select first item
				((HighlightSource) HighlightCache.highlights.get(0)).setSelected(true);
			}
			TransparentDialogFragment.OnItemClickListener onItemClickListener = new TransparentDialogFragment.OnItemClickListener() { 	
				@Override
				public void onItemClick(View itemView, int position, int itemId, Object item) {
					// hide dialog
					((BaseFragmentActivity)getActivity()).removeFragmentByTag("SelectSourceDialogFragment:DIALOG_FRAGMENT_TAG");
					// unselect item
					for (HighlightSource highlightSource : (List<HighlightSource>) (List) HighlightCache.highlights) {
						highlightSource.setSelected(false);
					}
					// select item as action
					HighlightSource selectedSource = (HighlightSource) HighlightCache.highlights.get(position);
					selectedSource.setSelected(true);
					sourceId = selectedSource.getSourceId();
					// make refresh on list
					items.clear();
					adapter.notifyDataSetChanged();
					loadFirstPage();
				}
			};
			// finally show dialog
			SelectSourceDialogFragment.show((BaseFragmentActivity)getActivity(), onItemClickListener);
		}
	};

	@Override
	public void onRefresh() {
		// Starts a load only when the list is empty and idle. When rows already exist, it only
		// hides the empty panel.
		if (adapter != null && adapter.getCount() == 0 && !loading) {
			loadFirstPage();
		} else if (adapter != null && adapter.getCount() > 0) {
			noItemPanel.setVisibility(View.GONE);
		}
	}

	protected void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView != null) {
			// The pull indicator is dismissed immediately through a post rather than after the
			// load. The top progress bar shows the load's progress instead.
			refreshView.post(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			});
		}
		if (adapter != null) {
			items.clear();
			adapter.notifyDataSetChanged();
			loadFirstPage();
		}
	}

	protected void loadFirstPage() {
		// when data loading happen, noItemPanel always is hidden
		noItemPanel.setVisibility(View.GONE);
		List<NameValuePair> params = buildFirstPageParams();
		loadHighlights(params);
	}

	protected void loadNextPage() {
		List<NameValuePair> params = buildNextPageParams();
		loadHighlights(params);
	}

	protected String getUrl() {
		// The URL comes from CryptoUtil. getUrl, getRequestName and getParser are protected, so a
		// subclass can point the same paging and list logic at another feed.
		return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueF);
	}

	protected String getRequestName() {
		return "Match";
	}

	protected ElementReader getParser() {
		return Match.createParser();
	}

	@SuppressLint("NewApi")
	protected void loadHighlights(List<NameValuePair> params) {
		// show progress indicator
		progressBar.setVisibility(View.VISIBLE);
		// start highlights task
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			try {
				loadTask.cancel(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		loadTask = new ZippedRequestTask();
		loadTask.setRootName(getRequestName());
		loadTask.setParser(getParser());
		loadTask.setUrl(getUrl());
		// params may be null, as returned by either builder, and then the request carries no extra
		// fields.
		loadTask.params = params;
		loadTask.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				// hide progress indicator
				progressBar.setVisibility(View.GONE);
				// On success with rows, they are appended. On an empty success, the no-item panel
				// appears only if the list is still empty. On failure, the panel rule is the same
				// and a toast is also shown.
				if (result != null && result.getStatus() == ResultStatus.Success) {
					if (result.getItems().size() > 0) {
						for (Object obj : result.getItems()) {
							items.add(obj);
						}
						// The result's list is emptied once its items are copied into items.
						result.getItems().clear();
						adapter.notifyDataSetChanged();
						loading = false;
						// hide no-item panel
						noItemPanel.setVisibility(View.GONE);
					} else if (adapter.getCount() == 0) {
						// show no-item panel
						noItemPanel.setVisibility(View.VISIBLE);
					}
				} else {
					// show no-item panel
					if (adapter.getCount() == 0) {
						noItemPanel.setVisibility(View.VISIBLE);
					}
					// show a toast to notify error
					Toast.makeText(getActivity(), getString(R.string.lfb_asynload_error), Toast.LENGTH_LONG).show();
				}
			}
		});	
		// From API 11 on, executeOnExecutor with the thread pool lets this task run alongside
		// other AsyncTasks. Earlier versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	protected List<NameValuePair> buildFirstPageParams() {
		// Returns null when no source is chosen. Otherwise it returns a single SourceID pair.
		List<NameValuePair> params = null;
		if (this.sourceId != null) {
			params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("SourceID", this.sourceId));
		}
		return params;
	}

	protected List<NameValuePair> buildNextPageParams() {
		List<NameValuePair> params = null;
		// Paging is keyed on the DateModify of the last loaded Match, plus SourceID when a source
		// is set. An empty list yields null.
		if (items.size() > 0) {
			params = new LinkedList<NameValuePair>();
			Match lastItem = (Match)items.get(items.size() - 1);
			params.add(new BasicNameValuePair("DateModify", lastItem.getDateModify()));
			if (this.sourceId != null) {
				params.add(new BasicNameValuePair("SourceID", this.sourceId));
			}
		}
		return params;
	}

	protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (HighlightCache.isLoading()) {
			// The click position is one ahead of the items index, so position 1 maps to
			// items.get(0). Positions outside the list are ignored.
			int index = position - 1;
			if (index >= 0 && index < items.size()) {
				Linkable item = (Linkable)items.get(index);
				// The Linkable flag decides whether the URL opens as a live clip or as a football
				// clip.
				if (item.isWebLink()) {
					((BaseFragmentActivity) getActivity()).openLiveClip(item.getUrl());
				} else {
					((BaseFragmentActivity) getActivity()).openFootballClip(item.getUrl());
				}
			}
		} else {
			Toast.makeText(view.getContext(), view.getContext().getString(R.string.lfb_waitforadsloaded), Toast.LENGTH_LONG).show();
		}
	}

	protected void bindViewHolder(HighlightsViewHolder holder, Object item) {
		Match matchItem = (Match)item;
		holder.title.setText(matchItem.getCompetitionName());
		// With a non-empty score the subtitle reads "Home   2-1   Away", with three spaces on each
		// side. Otherwise it reads "Home vs Away".
		if (matchItem.getScore() != null && matchItem.getScore().length() > 0) {
			holder.subtitle.setText(String.format("%s   %s   %s", matchItem.getHomeTeam(), matchItem.getScore(), matchItem.getAwayTeam()));
		} else {
			holder.subtitle.setText(String.format("%s vs %s", matchItem.getHomeTeam(), matchItem.getAwayTeam()));
		}
		ImageLoaderHelper.getImageLoader(holder.image.getContext()).displayImage(matchItem.getThumbUrl(), holder.image);
	}

	protected class HighlightsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new rows are built. A recycled convertView already carries its
			// HighlightsViewHolder tag from createItemView.
			if (convertView == null) {
				convertView = createItemView(convertView, parent);
			}
			HighlightsViewHolder holder = (HighlightsViewHolder)convertView.getTag();
			bindViewHolder(holder, getItem(position));
			return convertView;
		}
	}

	protected View createItemView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_livefootball_item, null);
			HighlightsViewHolder holder = new HighlightsViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.lbCompetitionName);
			// select top panel
			holder.panel = convertView.findViewById(R.id.pnlTop);
			holder.panel.setOnClickListener(sourceClickListener);
			// prepare image style
			holder.image = (ImageView)convertView.findViewById(R.id.imgThumb);
			// Fixes the thumbnail height to ImageLoaderHelper's size so that rows keep their
			// height before images load.
			holder.image.getLayoutParams().height = ImageLoaderHelper.getThumbnailSize(holder.image.getContext());
			holder.subtitle = (TextView)convertView.findViewById(R.id.lb_title);
			convertView.setTag(holder);
		}
		return convertView;
	}

	/**
	 * Stored as the row view's tag so that getView can rebind a recycled row without further
	 * findViewById calls.
	 */
	public class HighlightsViewHolder {
		public TextView title;
		public TextView subtitle;
		public ImageView image;
		public View panel;
	}

	@Override
	public void onQueryChanged(String query) {
		// open the highlights search screen with the query
		Intent intent = new Intent(getActivity(), SearchHighlightsActivity.class);
		intent.putExtra("QUERY_PATTERN", query);
		startActivity(intent);
	}

}
