/*
 * Builds a search drawer with three collapsible panels: search results, popular teams and popular
 * competitions. All three share one ListView and one SearchAdapter. At most one panel is open at a
 * time, tracked by panelOpen and openPanel, and the list view is moved into whichever panel opens.
 * The popular panels load with a null query. The search button sends the typed query to loadTeams
 * or loadCompetitions, chosen by the spinner position in filterIndex. Both loaders share the
 * single loadTask, whose listener appends parsed Team or Competition objects to the adapter.
 * Tapping a row opens TeamActivity or CompetitionActivity with KEY_ARG and NAME_ARG extras.
 */
package com.alvotra.livefootball.v2.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.v2.CompetitionActivity;
import com.alvotra.livefootball.v2.TeamActivity;
import com.alvotra.livefootball.v2.cache.DeviceInfo;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;
import com.alvotra.livefootball.v2.model.Competition;
import com.alvotra.livefootball.v2.model.Team;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchFragment extends Fragment {
	private EditText searchInput;
	private SearchAdapter adapter;
	private ListView listView;
	private ZippedRequestTask loadTask;
	private LinearLayout searchResultPanel;
	private LinearLayout popularTeamPanel;
	private LinearLayout popularCompetitionPanel;
	private TextView popularTeamButton;
	private TextView popularCompetitionButton;
	/**
	 * A value of -1 means the width has not been read yet. getSpanCount fills it once per fragment
	 * instance.
	 */
	int cachedSpanCount = -1;
	// 0 - Team, any other position - Competition
	private int filterIndex = 0;
	/**
	 * panelOpen is true exactly while openPanel holds the visible panel. Every path that sets one
	 * also sets the other.
	 */
	private boolean panelOpen = false;
	private View openPanel = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The drawer layout is wrapped in a FrameLayout with a fixed width of getSpanCount() and
		// full height. The wrapper, not the drawer, is returned as the fragment's view.
		FrameLayout container2 = new FrameLayout(getActivity());
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.livefootball_drawer, container, false);
		container2.addView(view, new ViewGroup.LayoutParams(getSpanCount(), ViewGroup.LayoutParams.MATCH_PARENT));
		// Inflated without attaching it to any parent. It is added later to whichever panel opens.
		listView = (ListView)inflater.inflate(R.layout.livefootball_list, container, false);
		adapter = new SearchAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Object item = adapter.getItem(position);
				// Any item that is not a Team is cast to Competition, since the two loaders only
				// add these two types.
				if (item instanceof Team) {
					Intent intent = new Intent(getActivity(), TeamActivity.class);
					intent.putExtra("KEY_ARG", ((Team)item).getTeamId());
					intent.putExtra("NAME_ARG", ((Team)item).getTeamName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), CompetitionActivity.class);
					intent.putExtra("KEY_ARG", ((Competition)item).getCompetitionId());
					intent.putExtra("NAME_ARG", ((Competition)item).getCompetitionName());
					startActivity(intent);
				}
			}
		});
		// default sate for result panel is gone
		searchResultPanel = (LinearLayout)view.findViewById(R.id.pnlSearchResult);
		searchResultPanel.setVisibility(View.GONE);
		// configure popularTeam panel		
		popularTeamPanel = (LinearLayout)view.findViewById(R.id.pnlPopularTeam);
		popularTeamPanel.setVisibility(View.GONE);
		// configure popularCompetition panel
		popularCompetitionPanel = (LinearLayout)view.findViewById(R.id.pnlPopularCompetition);
		popularCompetitionPanel.setVisibility(View.GONE);
		// setup search click handler
		Button searchButton = (Button)view.findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSearchClick();
			}
		});
		popularTeamButton = (TextView)view.findViewById(R.id.btnPopularTeam);
		popularTeamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onPopularTeamClick(view);
			}
		});
		popularCompetitionButton = (TextView)view.findViewById(R.id.btnPopularCompetition);
		popularCompetitionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onPopularCompetitionClick(view);
			}
		});
		// filter initialization
		Spinner categorySpi = (Spinner)view.findViewById(R.id.spSearchCategory);
		ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.lfb_search_category, android.R.layout.simple_spinner_item); 
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpi.setAdapter(categoryAdapter);
		categorySpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Only records the position. The filter takes effect at the next search click.
				filterIndex = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		searchInput = (EditText)view.findViewById(R.id.txtSearchQuery);	
		return container2;
	}

	protected int getSpanCount() {
		if (cachedSpanCount == -1) {
			// The content width comes from DeviceInfo and is used as the drawer's pixel width.
			cachedSpanCount = DeviceInfo.getInstance().getContentWidth();
		}
		return cachedSpanCount;
	}

	private void onPopularTeamClick(View view) {
		// There are three cases. If the team panel is open, it collapses. If another panel is
		// open, that panel is swapped for this one. If none is open, this one opens.
		if (panelOpen) {
			if (openPanel != null && openPanel.equals(popularTeamPanel)) {
				openPanel = null;
				panelOpen = false;
				popularTeamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), 
						null, null, null);
				popularTeamPanel.setVisibility(View.GONE);
			} else {
				popularTeamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show),
						null, null, null);
				popularCompetitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide),
						null, null, null);
				// openPanel is non-null here because panelOpen is true. The other panel is hidden
				// before the team panel takes its place.
				openPanel.setVisibility(View.GONE);
				openPanel = popularTeamPanel;
				popularTeamPanel.setVisibility(View.VISIBLE);
				// The shared list view must be detached first, because a View can have only one
				// parent and addView would otherwise throw.
				if (listView.getParent() != null) {
					((ViewGroup)listView.getParent()).removeView(listView);
				}
				// Clearing before the load keeps rows from the previous panel out of the new list.
				adapter.clearItems();
				popularTeamPanel.addView(listView);
				// load popular team
				loadTeams(null);
			}
		} else {
			panelOpen = true;
			popularTeamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show),
					null, null, null);
			openPanel = popularTeamPanel;
			popularTeamPanel.setVisibility(View.VISIBLE);
			if (listView.getParent() != null) {
				((ViewGroup)listView.getParent()).removeView(listView);
			}
			adapter.clearItems();
			popularTeamPanel.addView(listView);
			// load popular team
			loadTeams(null);
		}
	}

	private void onPopularCompetitionClick(View view) {
		// Mirrors onPopularTeamClick, with the roles of the two panels and buttons swapped.
		if (panelOpen) {
			if (openPanel != null && openPanel.equals(popularCompetitionPanel)) {
				openPanel = null;
				panelOpen = false;
				popularCompetitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), 
						null, null, null);
				popularCompetitionPanel.setVisibility(View.GONE);
			} else {
				popularCompetitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show),
						null, null, null);
				popularTeamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide),
						null, null, null);
				openPanel.setVisibility(View.GONE);
				openPanel = popularCompetitionPanel;
				popularCompetitionPanel.setVisibility(View.VISIBLE);
				if (listView.getParent() != null) {
					((ViewGroup)listView.getParent()).removeView(listView);
				}
				adapter.clearItems();
				popularCompetitionPanel.addView(listView);
				// load popular competition
				loadCompetitions(null);
			}
		} else {
			panelOpen = true;
			popularCompetitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show),
					null, null, null);
			openPanel = popularCompetitionPanel;
			popularCompetitionPanel.setVisibility(View.VISIBLE);
			if (listView.getParent() != null) {
				((ViewGroup)listView.getParent()).removeView(listView);
			}
			adapter.clearItems();
			popularCompetitionPanel.addView(listView);
			// load popular competition
			loadCompetitions(null);
		}
	}

	private void onSearchClick() {
		String query = searchInput.getText().toString();
		// A query that is empty after trimming only shows a toast. Nothing is loaded and no panel
		// changes.
		if (query.trim().length() == 0) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.lfb_searchquery_empty_error), 
					Toast.LENGTH_LONG).show();
		} else {
			// hide soft input
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			// show both popular buttons as collapsed
			popularCompetitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide),
					null, null, null);
			popularTeamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide),
					null, null, null);
			if (panelOpen) {
				// If the results panel is already open, the list view is already inside it and is
				// left in place.
				if (openPanel != null && !openPanel.equals(searchResultPanel)) {
					openPanel.setVisibility(View.GONE);
					openPanel = searchResultPanel;
					searchResultPanel.setVisibility(View.VISIBLE);
					if (listView.getParent() != null) {
						((ViewGroup)listView.getParent()).removeView(listView);
					}
					searchResultPanel.addView(listView);
				}
			} else {
				panelOpen = true;
				openPanel = searchResultPanel;
				searchResultPanel.setVisibility(View.VISIBLE);
				if (listView.getParent() != null) {
					((ViewGroup)listView.getParent()).removeView(listView);
				}
				searchResultPanel.addView(listView);
			}
			// The list is cleared in every branch, so a repeated search replaces the previous
			// results rather than adding to them.
			adapter.clearItems();
			if (this.filterIndex == 0) {
				// search team
				loadTeams(query);
			} else {
				// search competition
				loadCompetitions(query);
			}
		}
	}

	@SuppressLint("NewApi")
	private void loadTeams(String query) {
		// loadTask is shared with loadCompetitions, so starting either loader cancels any running
		// load of the other kind as well.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new ZippedRequestTask();
		loadTask.setRootName("Team");
		loadTask.setParser(Team.createParser());
		loadTask.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueP));
		// A null query sends no params, which loads the popular list. Otherwise the trimmed query
		// has each space replaced by %, so "  real madrid " becomes "real%madrid" and "a  b"
		// becomes "a%%b".
		if (query != null) {
			loadTask.params = new LinkedList<NameValuePair>();
			loadTask.params.add(new BasicNameValuePair("Pattern", query.trim().replace(' ', '%')));
		}
		loadTask.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				// Results are appended, not set. Callers clear the adapter first. An error toast
				// is shown only while the fragment is attached, because it needs getActivity().
				if (result != null && result.getStatus() == ResultStatus.Success) {
					adapter.addItems(result.getItems());
					result.getItems().clear();
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.lfb_asynload_error),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// From API 11 on, the task runs on the thread pool. Earlier versions use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	@SuppressLint("NewApi")
	private void loadCompetitions(String query) {
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new ZippedRequestTask();
		loadTask.setRootName("Competition");
		loadTask.setParser(Competition.createParser());
		loadTask.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueC));
		if (query != null) {
			loadTask.params = new LinkedList<NameValuePair>();
			loadTask.params.add(new BasicNameValuePair("Pattern", query.trim().replace(' ', '%')));
		}
		loadTask.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result != null && result.getStatus() == ResultStatus.Success) {
					adapter.addItems(result.getItems());
					result.getItems().clear();
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.lfb_asynload_error),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	class SearchAdapter extends BaseAdapter {
		/**
		 * This list is separate from the fragment's own fields. It is changed only through
		 * clearItems and addItems, and both notify the list view.
		 */
		private List<Object> items = new LinkedList<Object>();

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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.livefootball_list_item, null);
				SearchViewHolder holder = new SearchViewHolder();
				holder.logo = (ImageView)convertView.findViewById(R.id.imgLogo);
				holder.name = (TextView)convertView.findViewById(R.id.lbName);
				convertView.setTag(holder);
			}
			SearchViewHolder holder = (SearchViewHolder)convertView.getTag();
			// The logo is reset to a transparent drawable before the asynchronous load, so a
			// recycled row does not briefly show the previous row's logo.
			holder.logo.setImageDrawable(CryptoUtil.transparentDrawable);
			Object item = items.get(position);
			if (item instanceof Team) {
				Team team = (Team)item;
				holder.name.setText(team.getTeamName());
				ImageLoaderHelper.getImageLoader(holder.logo.getContext()).displayImage(team.getLogoUrl(), holder.logo);
			} else {
				Competition competition = (Competition)item;
				holder.name.setText(competition.getCompetitionName());
				ImageLoaderHelper.getImageLoader(holder.logo.getContext()).displayImage(competition.getLogoUrl(), holder.logo);
			}
			return convertView;
		}

		public void clearItems() {
			this.items.clear();
			notifyDataSetChanged();
		}

		/**
		 * Copies each item into the adapter's own list. The caller then clears the source list
		 * without affecting the rows.
		 */
		public void addItems(List<Object> items) {
			for (Object item : items) {
				this.items.add(item);
			}
			notifyDataSetChanged();
		}
	}

	class SearchViewHolder {
		public ImageView logo;
		public TextView name;
	}
}
