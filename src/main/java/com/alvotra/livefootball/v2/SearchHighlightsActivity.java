/*
 * Searches match highlights by a text pattern and lists them with endless scrolling. A query from
 * the intent or the search view calls runSearch with first-page parameters. Scrolling near the end
 * calls it again with the last result's DateModify, and each reply is appended to results, which
 * ResultsAdapter reads directly. The request name, parser, target, parameters, row layout, binding
 * and click handling are protected hooks, so subclasses can search other content through the same
 * flow.
 */
package com.alvotra.livefootball.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.model.Linkable;
import com.alvotra.livefootball.v2.model.Match;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchHighlightsActivity extends BaseFragmentActivity implements SearchView.OnQueryTextListener {
    protected SearchView searchView;
    protected MenuItem searchItem;

    /**
     * Null until an intent extra or a submitted query sets it, and every parameter builder needs
     * it to be non-null.
     */
    protected String query;
    protected ListView listView;
    protected ResultsAdapter resultsAdapter;
    protected ZippedRequestTask searchTask;
    protected SmoothProgressBar progressBar;
    protected LinearLayout emptyView;

    /**
     * Emptied only when a new query is submitted; otherwise replies are only appended.
     */
    protected List<Object> results = new LinkedList<Object>();

    /**
     * Set when a next-page request starts. It is reset only when a reply brings items or a new
     * query is submitted, so an empty or failed page stops further paging.
     */
    protected boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Get the query from the intent
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("QUERY_PATTERN") != null)
            query = intent.getStringExtra("QUERY_PATTERN");

        setTitle(titleFor(query));
        setContentView(R.layout.v2_activity_search_highlights);
        // adContainer and preloadAd come from BaseFragmentActivity, and ads load only when
        // AppConfig has them enabled.
        adContainer = (RelativeLayout)findViewById(R.id.admobBottomBanner);

        listView = (ListView) findViewById(R.id.lv_football_match);

        if (AppConfig.getInstance().getEnabled())
            preloadAd();

        resultsAdapter = new ResultsAdapter();

        listView.setAdapter(resultsAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if((resultsAdapter.getCount() > 0) && !loadingMore) {
                    // Loads when the last visible row is within one of the end. For example, with
                    // 20 rows, first visible 15 and 4 visible, 15 + 4 + 1 = 20, so the next page
                    // starts. The non-empty check keeps this from firing before the first search.
                    if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                        loadingMore = true;
                        loadNextPage();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onResultClicked(parent, view, position, id);
            }
        });

        progressBar = (SmoothProgressBar) findViewById(R.id.top_progress_bar);
        emptyView = (LinearLayout) findViewById(R.id.pnlNoItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Setup search view
        searchView = new SearchView(this);
        searchView.setQueryHint(getString(R.string.lfb_searchhint));
        searchView.setOnQueryTextListener(this);

        // Create Actions
        searchItem = menu.add(R.string.lfb_btn_search);
        searchItem.setIcon(R.drawable.ic_action_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW |
                    MenuItem.SHOW_AS_ACTION_ALWAYS
                );

        // The first search for an intent query starts here, posted to the list's queue; with no
        // query, nothing loads until the user submits one.
        if (query != null) {
            searchView.setQuery(query, false);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    reloadResults();
                }
            });
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                break;
        }

        return true;
    }

    /**
     *
     * @param pattern Query string to make title
     * @return Title string
     */
    protected String titleFor(String pattern) {
        // Only a non-empty query adds the pattern; otherwise the plain label is used.
        return query != null && query.length() > 0 ? "Highlights: " + pattern : "Highlights";
    }

    /**
     * Request target for this search, decoded from its stored form
     * @return Decoded request target
     */
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.highlightsSearch);
    }

    /**
     * Data field name in Xml content.
     * @return Data field name
     */
    protected String getRequestName() {
        return "Match";
    }

    /**
     * Parser for Xml content
     * @return Xml parser
     */
    protected ElementReader getParser() {
        return Match.createParser();
    }

    /**
     * Build Http parameters list to get first page of result from the server
     * @return Http parameters list
     */
    protected List<NameValuePair> buildFirstPageParams() {
        List<NameValuePair> items = new LinkedList<NameValuePair>();
        // The pattern is trimmed and spaces become %, so "man utd " is sent as man%utd.
        String pattern = query.trim().replace(' ', '%');
        items.add(new BasicNameValuePair("Pattern", pattern));
        return items;
    }

    /**
     * Build Http parameters list to get next page of result from the server
     * @return Http parameters list
     */
    protected List<NameValuePair> buildNextPageParams() {
        List<NameValuePair> items = new LinkedList<NameValuePair>();
        String pattern = query.trim().replace(' ', '%');
        items.add(new BasicNameValuePair("Pattern", pattern));
        // The DateModify of the last result is the cursor for the next page. The cast means
        // results must hold Match items unless a subclass overrides this method.
        if (results.size() > 0) {
            Match last = (Match) results.get(results.size() - 1);
            items.add(new BasicNameValuePair("DateModify", last.getDateModify()));
        }
        return items;
    }

    /**
     * Reload search
     */
    protected void reloadResults() {
        runSearch(buildFirstPageParams());
    }

    /**
     * Load next page of result from the server
     */
    protected void loadNextPage() {
        runSearch(buildNextPageParams());
    }

    /**
     * Run the search request and append its results to the list
     * @param payload Http parameters
     */
    @SuppressLint("NewApi")
    protected void runSearch(List<NameValuePair> payload) {
        // The bar stays visible until the completion callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each hook is read per request, so a subclass changes the target and parser without
        // touching this flow.
        searchTask = new ZippedRequestTask();
        searchTask.setRootName(getRequestName());
        searchTask.setParser(getParser());
        searchTask.setUrl(getUrl());
        searchTask.params = payload;
        searchTask.setListener(new OnWorkCompleted() {
            @Override
            public void onWorkCompleted(SearchResult result) {
                progressBar.setVisibility(View.GONE);
                // The empty panel appears only if nothing is listed yet, so a failed next page
                // leaves the existing rows in place.
                if (result == null || result.getStatus() != ResultStatus.Success) {
                    if (resultsAdapter.getCount() == 0)
                        emptyView.setVisibility(View.VISIBLE);

                    return;
                }

                if (result.getItems().size() > 0) {
                    for (Object item : result.getItems()) {
                        results.add(item);
                    }
                    // The reply's list is cleared once its items have been copied into results.
                    result.getItems().clear();
                    resultsAdapter.notifyDataSetChanged();
                    loadingMore = false;
                    emptyView.setVisibility(View.GONE);
                } else {
                    if (resultsAdapter.getCount() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            searchTask.execute();
    }

    /**
     * Action handler when a ListView item clicked
     * @param parent ListView or made items as child
     * @param view Child view clicked
     * @param position Selected child at
     * @param id Id of selected item
     */
    protected void onResultClicked(AdapterView<?> parent, View view, int position, long id) {
        // A row opens only when HighlightCache.isLoading() returns true; otherwise a toast asks
        // the user to wait for ads. Web links go to openLiveClip and other links to
        // openFootballClip, both inherited from the base class.
        if (HighlightCache.isLoading()) {
            Linkable linkable = (Linkable) results.get(position);

            if (linkable.isWebLink()) {
                openLiveClip(linkable.getUrl());
            } else {
                openFootballClip(linkable.getUrl());
            }
        } else {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.lfb_waitforadsloaded), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ListView item binder
     * @param holder ViewHolder instance for populating data into View
     * @param item Data instance
     */
    protected void bindView(ViewHolder holder, Object item) {
        Match match = (Match)item;
        holder.titleView.setText(match.getCompetitionName());
        // With no score the subtitle reads "Home vs Away"; with a score such as 2-1 it reads "Home
        // 2-1   Away".
        if (match.getScore() == null || match.getScore().length() <= 0) {
            holder.subtitleView.setText(String.format("%s vs %s", match.getHomeTeam(), match.getAwayTeam()));
        } else {
            holder.subtitleView.setText(String.format("%s   %s   %s", match.getHomeTeam(), match.getScore(), match.getAwayTeam()));
        }
        ImageLoaderHelper.getImageLoader(holder.thumbView.getContext()).displayImage(match.getThumbUrl(), holder.thumbView);
    }

    /**
     * Make ListView row item layout
     * @param convertView Given View instance can re-use
     * @param parent Parent of ListView
     * @return Layout resource as View
     */
    protected View createItemView(View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;

        // A row is inflated only when no view is given, and its ViewHolder is stored in the row's
        // tag, which getView reads back for binding.
        if (convertView == null) {
            // Make view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rowView = inflater.inflate(R.layout.v2_livefootball_item, null);
            // Configure view holder
            holder = new ViewHolder();
            holder.titleView = (TextView) rowView.findViewById(R.id.lbCompetitionName);
            holder.thumbView = (ImageView) rowView.findViewById(R.id.imgThumb);
            holder.thumbView.getLayoutParams().height = ImageLoaderHelper.getThumbnailSize(holder.thumbView.getContext());
            holder.subtitleView = (TextView) rowView.findViewById(R.id.lb_title);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
        }

        return rowView;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves typing to the SearchView, so a search runs only on submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Hide input method
        final InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // Collapse search view
        searchItem.collapseActionView();

        // Blank text is rejected with a toast, after the search view has already collapsed.
        if (newText == null || newText.trim().length() <= 0) {
            Toast.makeText(this, R.string.lfb_searchquery_empty_error, Toast.LENGTH_LONG).show();
            return false;
        }

        // Submitting the same text again does nothing, while new text resets paging, clears the
        // list and loads page one.
        if (!newText.equals(query)) {
            loadingMore = false;
            query = newText;
            setTitle(titleFor(query));
            results.clear();
            resultsAdapter.notifyDataSetChanged();
            reloadResults();
        }
        return true;
    }

    /**
     * Holds one row's views; titleView stays null for layouts that do not set it.
     */
    class ViewHolder {
        public TextView titleView;
        public ImageView thumbView;
        public TextView subtitleView;
    }

    /**
     * Reads results directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    protected class ResultsAdapter extends BaseAdapter {
        public ResultsAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // createItemView runs only for new rows, and recycled rows keep their tagged holder.
            if (convertView == null) {
                convertView = createItemView(convertView, parent);
            }

            // Fill view holder for new item
            ViewHolder holder = (ViewHolder)convertView.getTag();
            bindView(holder, getItem(position));

            return convertView;
        }
    }
}
