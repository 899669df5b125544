/*
 * Highlights list for one team. It sends the team id as TeamID, with "*" when none is set. It adds
 * SourceID only when sourceId is non-null and pages on the last item's DateModify. The team id
 * survives fragment recreation through the arguments bundle under "KEY_ARG".
 */
package com.alvotra.livefootball.v2.fragments;

import android.os.Bundle;

import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.model.Match;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TeamFragment extends HighlightsFragment {
    protected String teamId;

    /**
     * The fragment manager uses this when it recreates the page; onCreate reads the team back.
     */
    public TeamFragment() {
    }

    /**
     * The id is stored under "KEY_ARG" so onCreate can restore it after the framework rebuilds the
     * fragment with the empty constructor.
     */
    public TeamFragment(String teamId) {
        this.teamId = teamId;
        Bundle args = new Bundle();
        args.putString("KEY_ARG", teamId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getArguments().getString("KEY_ARG");
    }

    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.TEAM_HIGHLIGHTS);
    }

    @Override
    protected List<NameValuePair> buildFirstPageParams() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        if(teamId == null) {
            params.add(new BasicNameValuePair("TeamID", "*"));
        } else {
            params.add(new BasicNameValuePair("TeamID", teamId));
        }
        if (sourceId != null) {
            params.add(new BasicNameValuePair("SourceID", sourceId));
        }
        return params;
    }

    @Override
    protected List<NameValuePair> buildNextPageParams() {
        List<NameValuePair> params = null;
        if (items.size() > 0) {
            params = new LinkedList<NameValuePair>();
            if(teamId == null) {params.add(new BasicNameValuePair("TeamID", "*"));
            } else {
                params.add(new BasicNameValuePair("TeamID", teamId));
            }
            Match m = (Match) items.get(items.size() - 1);
            params.add(new BasicNameValuePair("DateModify", m.getDateModify()));
            if (sourceId != null) {
                params.add(new BasicNameValuePair("SourceID", sourceId));
            }
        }
        return params;
    }
}
