/*
 * Builds a side drawer for searching teams or competitions by keyword or browsing popular ones,
 * and passes the tapped entry to a SearchListener. One ListView and one ResultAdapter are shared
 * by three panels: search results, popular teams and popular competitions. Whichever panel opens
 * takes the list as its child, and the adapter is cleared and refilled by a background task. The
 * expanded and activePanel fields together record which panel, if any, is open. The two task
 * fields let each new load cancel a running load of either kind.
 */
package com.alvotra.livefootball;

import android.content.Context;
import android.os.AsyncTask;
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

import com.alvotra.livefootball.model.CompetitionItem;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.model.TeamItem;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.util.ScreenInfo;
import com.alvotra.livefootball.task.KeywordSearchTask;
import com.alvotra.livefootball.task.KeywordTask;
import com.alvotra.livefootball.task.OnWorkCompleted;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class SearchFragment extends Fragment {
    private ListView listView;
    private LinearLayout searchPanel;
    private LinearLayout competitionPanel;
    private LinearLayout teamPanel;

    private EditText queryField;

    private TextView competitionButton;
    private TextView teamButton;

    private KeywordTask competitionTask;
    private KeywordSearchTask teamTask;
    private ResultAdapter adapter;
    private SearchListener listener;

    /**
     * Drawer width in pixels, cached; -1 means it has not been measured yet, so getPanelWidth
     * reads the screen only on its first call.
     */
    int panelWidth = -1;
    private int selectedCategory = 0;// 0=Team,1=Competition
    /**
     * The toggle and search methods always change this flag and activePanel together: expanded is
     * true exactly when activePanel names the open panel, and false when activePanel is null.
     */
    private boolean expanded = false;
    private View activePanel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root holds only the drawer, sized to the computed width and full height; the list is
        // inflated without a parent and is attached only when a panel opens.
        FrameLayout root = new FrameLayout(getActivity());
        LinearLayout drawer = (LinearLayout) inflater.inflate(R.layout.livefootball_drawer, container, false);
        root.addView(drawer, new ViewGroup.LayoutParams(getPanelWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        listView = (ListView) inflater.inflate(R.layout.livefootball_list, container, false);
        // The cast requires the host activity to be a LiveFootballActivity, whose image loader the
        // adapter uses for logos.
        adapter = new ResultAdapter((LiveFootballActivity) getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until setListener has supplied a listener.
                if (listener != null) {
                    Object item = adapter.getItem(position);
                    // Anything that is not a TeamItem is cast to CompetitionItem, so the adapter
                    // must hold only these two types.
                    if (item instanceof TeamItem) {
                        listener.onTeamSelected(((TeamItem) item).getId(), ((TeamItem) item).getName());
                    } else {
                        listener.onCompetitionSelected(((CompetitionItem) item).getId(), ((CompetitionItem) item).getName());
                    }
                }

            }
        });

        // All three panels start hidden; nothing shows below the buttons until one of them opens a
        // panel.
        searchPanel = (LinearLayout) drawer.findViewById(R.id.pnlSearchResult);
        searchPanel.setVisibility(View.GONE);
        teamPanel = (LinearLayout) drawer.findViewById(R.id.pnlPopularTeam);
        teamPanel.setVisibility(View.GONE);
        competitionPanel = (LinearLayout) drawer.findViewById(R.id.pnlPopularCompetition);
        competitionPanel.setVisibility(View.GONE);

        Button searchButton = (Button) drawer.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        teamButton = (TextView) drawer.findViewById(R.id.btnPopularTeam);
        teamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTeamPanel(v);
            }
        });
        competitionButton = (TextView) drawer.findViewById(R.id.btnPopularCompetition);
        competitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCompetitionPanel(v);
            }
        });

        Spinner categoryPicker = (Spinner) drawer.findViewById(R.id.spSearchCategory);
        ArrayAdapter<CharSequence> categoryArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.lfb_search_category, android.R.layout.simple_spinner_item);
        categoryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoryPicker.setAdapter(categoryArrayAdapter);

        categoryPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored unchanged; performSearch sends 0 to the team search and
                // any other value to the competition search.
                selectedCategory = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        queryField = (EditText) drawer.findViewById(R.id.txtSearchQuery);
        return root;
    }

    // Drawer width: half (tablet) or three quarters of the shorter screen side.
    protected int getPanelWidth() {
        // Example: a phone at 1080 by 1920 gives a shorter side of 1080, times 0.75, so 810; a
        // tablet at 1600 by 2560 gives 1600 times 0.5, so 800.
        if (panelWidth == -1) {
            ScreenInfo info = ScreenInfo.getInstance(getActivity());
            int w = info.getWidth();
            int h = info.getHeight();
            int minimum_dimen = w > h ? h : w;
            float factor = info.isTablet() ? 0.5f : 0.75f;
            panelWidth = (int) (minimum_dimen * factor);
        }
        return panelWidth;
    }

    /**
     * Handles three cases: closing the team panel when it is open, switching to it from another
     * open panel, or opening it when nothing is open. The last two move the list into it and load
     * popular teams.
     */
    private void toggleTeamPanel(View v) {
        if (expanded) {
            // The team panel is open, so this tap closes the drawer; the list stays attached
            // inside the now hidden panel.
            if (activePanel != null && activePanel.equals(teamPanel)) {
                activePanel = null;
                expanded = false;
                teamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), null, null, null);
                teamPanel.setVisibility(View.GONE);
            } else {
                // Another panel is open: it is hidden and the competition icon is reset, whichever
                // panel it was.
                teamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show), null, null, null);
                competitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), null, null, null);
                activePanel.setVisibility(View.GONE);
                activePanel = teamPanel;
                teamPanel.setVisibility(View.VISIBLE);
                // A View can have only one parent, so the list must leave its previous panel
                // before addView, which would otherwise throw.
                if (listView.getParent() != null) {
                    ((ViewGroup) listView.getParent()).removeView(listView);
                }
                // Cleared first so the previous panel's entries do not show while the load runs;
                // the task is started with no keyword set.
                adapter.clear();
                teamPanel.addView(listView);
                searchTeams(null);
            }
        } else {
            // Nothing is open, so the same move-and-load sequence runs without hiding another
            // panel.
            expanded = true;
            teamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show), null, null, null);
            activePanel = teamPanel;
            teamPanel.setVisibility(View.VISIBLE);
            if (listView.getParent() != null) {
                ((ViewGroup) listView.getParent()).removeView(listView);
            }
            adapter.clear();
            teamPanel.addView(listView);
            searchTeams(null);
        }
    }

    /**
     * Mirrors toggleTeamPanel with the team and competition panels, buttons and loads swapped.
     */
    private void toggleCompetitionPanel(View v) {
        if (expanded) {
            if (activePanel != null && activePanel.equals(competitionPanel)) {
                activePanel = null;
                expanded = false;
                competitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), null, null, null);
                competitionPanel.setVisibility(View.GONE);
            } else {
                competitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show), null, null, null);
                teamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), null, null, null);
                activePanel.setVisibility(View.GONE);
                activePanel = competitionPanel;
                competitionPanel.setVisibility(View.VISIBLE);
                if (listView.getParent() != null) {
                    ((ViewGroup) listView.getParent()).removeView(listView);
                }
                adapter.clear();
                competitionPanel.addView(listView);
                searchCompetitions(null);
            }
        } else {
            expanded = true;
            competitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.show), null, null, null);
            activePanel = competitionPanel;
            competitionPanel.setVisibility(View.VISIBLE);
            if (listView.getParent() != null) {
                ((ViewGroup) listView.getParent()).removeView(listView);
            }
            adapter.clear();
            competitionPanel.addView(listView);
            searchCompetitions(null);
        }
    }

    private void performSearch() {
        String query = queryField.getText().toString();
        // A query of only whitespace counts as empty, but a valid query is sent untrimmed as the
        // keyword.
        if (query.trim().length() == 0) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.lfb_searchquery_empty_error),
                    Toast.LENGTH_LONG).show();
        } else {
            // The soft keyboard is hidden so the results list is not covered.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryField.getWindowToken(), 0);
            // Both popular buttons get the hide icon, since the search panel replaces any popular
            // panel that was open.
            competitionButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), null, null, null);
            teamButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.hide), null, null, null);
            if (expanded) {
                // When the search panel is already open the list is already its child, so only the
                // contents are reset below.
                if (activePanel != null && !activePanel.equals(searchPanel)) {
                    activePanel.setVisibility(View.GONE);
                    activePanel = searchPanel;
                    searchPanel.setVisibility(View.VISIBLE);
                    if (listView.getParent() != null) {
                        ((ViewGroup) listView.getParent()).removeView(listView);
                    }
                    searchPanel.addView(listView);
                }
            } else {
                expanded = true;
                activePanel = searchPanel;
                searchPanel.setVisibility(View.VISIBLE);
                if (listView.getParent() != null) {
                    ((ViewGroup) listView.getParent()).removeView(listView);
                }
                searchPanel.addView(listView);
            }
            // Cleared on every search, so a repeated search replaces the shown results instead of
            // appending to them.
            adapter.clear();

            if (selectedCategory == 0) {
                searchTeams(query);
            } else {
                searchCompetitions(query);
            }
        }
    }

    private void searchTeams(String query) {
        // Only a RUNNING task is cancelled; a pending or finished one is just replaced. Both
        // kinds share the adapter, so a running competition load is cancelled too.
        if (teamTask != null && teamTask.getStatus() == AsyncTask.Status.RUNNING) {
            teamTask.cancel(true);
        }
        if (competitionTask != null && competitionTask.getStatus() == AsyncTask.Status.RUNNING) {
            competitionTask.cancel(true);
        }
        // A fresh task is made for each call, since an AsyncTask can be executed only once.
        teamTask = new KeywordSearchTask();
        if (query != null)
            teamTask.setKeyword(query);
        // The callback checks this local rather than the field, so it still tests its own task
        // after a later call has replaced teamTask.
        KeywordSearchTask task = teamTask;
        task.setListener(new OnWorkCompleted() {
            @Override
            public void onWorkCompleted(SearchResult result) {
                // Results are added only when this task was not cancelled and reported Success;
                // any other status shows the load error while the drawer is still attached.
                if (!task.isCancelled() && result.getStatus() == ResultStatus.Success) {
                    // addAll copies the elements into the adapter's own list, so clearing the
                    // result's list right after leaves the rows intact.
                    adapter.addAll(result.getItems());
                    result.getItems().clear();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.lfb_asynload_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        task.execute();

    }

    /**
     * Same cancel-then-start sequence as searchTeams, using a KeywordTask stored in
     * competitionTask and the same shared adapter.
     */
    private void searchCompetitions(String query) {
        if (competitionTask != null && competitionTask.getStatus() == AsyncTask.Status.RUNNING) {
            competitionTask.cancel(true);
        }
        if (teamTask != null && teamTask.getStatus() == AsyncTask.Status.RUNNING) {
            teamTask.cancel(true);
        }
        competitionTask = new KeywordTask();
        if (query != null)
            competitionTask.setKeyword(query);
        KeywordTask task = competitionTask;
        task.setListener(new OnWorkCompleted() {
            @Override
            public void onWorkCompleted(SearchResult result) {
                if (!task.isCancelled() && result.getStatus() == ResultStatus.Success) {
                    adapter.addAll(result.getItems());
                    result.getItems().clear();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.lfb_asynload_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        task.execute();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Stored in each row's tag so a reused row's logo and name views are found without searching
     * the layout again.
     */
    class ViewHolder {
        public ImageView logo;
        public TextView name;
    }

    /**
     * Backs the shared list with teams and competitions in arrival order; clear and addAll are the
     * only ways its contents change.
     */
    class ResultAdapter extends BaseAdapter {
        /**
         * A weak reference, so the adapter alone does not keep the activity reachable; rows are
         * inflated only while the activity still exists.
         */
        private WeakReference<LiveFootballActivity> activityRef;
        private List<Object> items = new LinkedList<Object>();

        public ResultAdapter(LiveFootballActivity activity) {
            activityRef = new WeakReference<LiveFootballActivity>(activity);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int object) {
            return items.get(object);
        }

        /**
         * Every row reports id 0; the click listener works by position, not by id.
         */
        public long getItemId(int itemID) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parentView) {
            // A row is inflated and given a ViewHolder only when no reusable row is passed in.
            if (convertView == null) {
                if (activityRef != null && activityRef.get() != null) {
                    convertView = LayoutInflater.from(activityRef.get()).inflate(R.layout.livefootball_list_item,
                            null);
                    ViewHolder vh = new ViewHolder();
                    vh.logo = (ImageView) convertView.findViewById(R.id.imgLogo);
                    vh.name = (TextView) convertView.findViewById(R.id.lbName);
                    convertView.setTag(vh);
                }
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            // The logo is reset before loading so a reused row does not keep showing the previous
            // entry's logo until the new one arrives.
            vh.logo.setImageDrawable(CryptoUtil.transparentDrawable);

            Object o = items.get(position);
            // Teams and competitions both show a name and a logo fetched from their logo URL
            // through the activity's image loader.
            if (o instanceof TeamItem) {
                TeamItem item = (TeamItem) o;
                vh.name.setText(item.getName());
                activityRef.get().imageLoader.displayImage(item.getLogoUrl(), vh.logo);
            } else {
                CompetitionItem item = (CompetitionItem) items.get(position);
                vh.name.setText(item.getName());
                activityRef.get().imageLoader.displayImage(item.getLogoUrl(), vh.logo);
            }
            return convertView;
        }

        public void clear() {
            items.clear();
            // Notifying the ListView makes it redraw with zero rows at once.
            notifyDataSetChanged();
        }

        /**
         * Elements are appended one by one and the caller's list is not kept, so the caller may
         * clear it afterwards.
         */
        public void addAll(List<Object> items) {
            for (Object o : items) {
                this.items.add(o);
            }
            notifyDataSetChanged();
        }
    }
}
