/*
 * Narrows the ScheduleFragment fixture list to one league by swapping the request URL and sending
 * the league name as a TeamName parameter. The league name survives fragment recreation through
 * the arguments bundle.
 */
package com.alvotra.livefootball.v2.fragments;

import android.os.Bundle;

import com.alvotra.livefootball.util.CryptoUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LeagueFragment extends ScheduleFragment {
    protected String leagueName;

    /**
     * The fragment manager uses this when it recreates the page; onCreate reads the league back.
     */
    public LeagueFragment() {
    }

    /**
     * The name is stored under "NAME_ARG" so onCreate can restore it after the framework rebuilds
     * the fragment with the empty constructor.
     */
    public LeagueFragment(String leagueName) {
        this.leagueName = leagueName;
        Bundle args = new Bundle();
        args.putString("NAME_ARG", leagueName);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leagueName = getArguments().getString("NAME_ARG");
    }

    @Override
    protected String getUrl() {
        return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.TEAM_SCHEDULE);
    }

    @Override
    protected List<NameValuePair> getParams() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Without a league name, "*" is sent in its place.
        if (leagueName == null) {
            params.add(new BasicNameValuePair("TeamName", "*"));
        } else {
            params.add(new BasicNameValuePair("TeamName", leagueName));
        }
        return params;
    }
}
