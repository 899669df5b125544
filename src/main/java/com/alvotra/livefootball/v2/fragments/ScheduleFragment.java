/*
 * Loads match fixtures in a background ZippedRequestTask and shows them in an expandable list with
 * one group per competition. Subclasses change what is fetched through the hook methods
 * getRequestName, getParser, getUrl and getParams, all of which loadMatches reads when it builds
 * the task. The completion callback groups the fixtures in groups, which the adapter reads
 * directly. It then toggles the progress bar and the empty label.
 */
package com.alvotra.livefootball.v2.fragments;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.v2.model.Fixture;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ScheduleFragment extends FeedFragment {
    protected ExpandableListView listView;
    protected ScheduleAdapter adapter;
    protected ZippedRequestTask task;
    protected SmoothProgressBar progressBar;
    protected TextView emptyLabel;

    class ScheduleGroup {
        public String groupId;
        public String groupName;
        public List<Fixture> matches;
    }

    /**
     * Only ever appended to. onRefresh loads only while the adapter reports no groups, so that
     * path does not add a second copy.
     */
    protected List<ScheduleGroup> groups = new LinkedList<ScheduleGroup>();

    class ScheduleGroupHolder {
        public TextView groupLabel;
    }

    class ScheduleChildHolder {
        public TextView timeLabel;
        public TextView homeLabel;
        public TextView awayLabel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v2_fragment_schedule, null);
        listView = (ExpandableListView) rootView.findViewById(R.id.lv_football_match);
        adapter = new ScheduleAdapter();
        listView.setAdapter(adapter);
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.top_progress_bar);
        emptyLabel = (TextView) rootView.findViewById(R.id.lbNoItem);
        return rootView;
    }

    protected String getRequestName() {
        return "MatchSchedule";
    }

    protected ElementReader getParser() {
        return Fixture.createParser();
    }

    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.MATCH_SCHEDULE);
    }

    @Override
    public void onRefresh() {
        // Returns without loading once any group exists.
        if (adapter != null && adapter.getGroupCount() == 0) {
            loadMatches();
        }
    }

    protected List<NameValuePair> getParams() {
        return null;
    }

    /**
     * Cancels a still-running request before starting a new one, so two requests are not left
     * running at once. The progress bar is shown here and hidden only by the callback.
     */
    @SuppressLint("NewApi")
    protected void loadMatches() {
        progressBar.setVisibility(View.VISIBLE);
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            try {
                task.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task = new ZippedRequestTask();
        task.setRootName(getRequestName());
        task.setParser(getParser());
        task.setUrl(getUrl());
        task.params = getParams();
        task.setListener(new OnWorkCompleted() {
            @Override
            public void onWorkCompleted(SearchResult result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.getStatus() == ResultStatus.Success && result.getItems().size() > 0) {
                    Hashtable<String, ScheduleGroup> groupHashtable = new Hashtable<String, ScheduleGroup>();
                    // Groups fixtures by competition id in first-seen order. For example, ids A,
                    // B, A give groups A with two fixtures and B with one. Hashtable rejects null
                    // keys, so every fixture needs a competition id. The raw double cast relies on
                    // getParser producing Fixture items.
                    for (Fixture fixture : (List<Fixture>) (List) result.getItems()) {
                        ScheduleGroup aGroup = groupHashtable.get(fixture.getCompetitionId());
                        if (aGroup == null) {
                            aGroup = new ScheduleGroup();
                            aGroup.groupId = fixture.getCompetitionId();
                            aGroup.groupName = fixture.getCompetitionName();
                            aGroup.matches = new LinkedList<Fixture>();
                            groups.add(aGroup);
                            groupHashtable.put(aGroup.groupId, aGroup);
                        }
                        aGroup.matches.add(fixture);
                    }
                    groupHashtable.clear();
                    // The items now live in groups, so the result's copy is emptied.
                    result.getItems().clear();
                    adapter.notifyDataSetChanged();
                    emptyLabel.setVisibility(View.GONE);
                } else {
                    // Shown for a null result, a non-success status or zero items.
                    emptyLabel.setVisibility(View.VISIBLE);
                }
            }
        });
        // From Honeycomb on, plain execute runs tasks one after another, so the thread pool is
        // named to let this request run beside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    class ScheduleAdapter extends BaseExpandableListAdapter {
        /**
         * Prints, for example, the 5th of March at 19:30 as "03-05  |  19:30".
         */
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("MM-dd  |  HH:mm");

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).matches.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.v2_schedule_child_item, null);
                ScheduleChildHolder holder = new ScheduleChildHolder();
                holder.timeLabel = (TextView) convertView.findViewById(R.id.lb_time);
                holder.homeLabel = (TextView) convertView.findViewById(R.id.lb_home);
                holder.awayLabel = (TextView) convertView.findViewById(R.id.lb_away);
                convertView.setTag(holder);
            }
            ScheduleGroup group = (ScheduleGroup) getGroup(groupPosition);
            Fixture match = group.matches.get(childPosition);
            ScheduleChildHolder holder = (ScheduleChildHolder) convertView.getTag();
            // Takes the fixture's day and sets its time of day to the start time.
            DateTime startTime = match.getDaySchedule().withTime(match.getStartTime());
            holder.timeLabel.setText(timeFormatter.print(startTime.toLocalDateTime()));
            holder.homeLabel.setText(match.getHomeTeamName());
            holder.awayLabel.setText(match.getAwayTeamName());
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).matches.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.v2_schedule_group_item, null);
                ScheduleGroupHolder holder = new ScheduleGroupHolder();
                holder.groupLabel = (TextView) convertView.findViewById(R.id.lb_group);
                convertView.setTag(holder);
            }
            ScheduleGroup group = (ScheduleGroup) getGroup(groupPosition);
            ScheduleGroupHolder holder = (ScheduleGroupHolder) convertView.getTag();
            holder.groupLabel.setText(group.groupName);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Fixture rows can't be selected.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
