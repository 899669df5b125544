/*
 * League fragment whose request goes to the url decoded from CryptoUtil's encodedValueK, with a
 * single CompetitionID parameter naming the league.
 */
package com.alvotra.livefootball.v2.fragments;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alvotra.livefootball.util.CryptoUtil;

public class CompetitionFilterFragment extends LeagueFragment {

	public CompetitionFilterFragment() {
	}

	public CompetitionFilterFragment(String leagueName) {
		super(leagueName);
	}
	
	@Override
	protected String getUrl() {
		return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueK);
	}
	
	@Override
	protected List<NameValuePair> getParams() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		
		// With no league name, "*" is sent in place of one.
		if (leagueName == null) {
			params.add(new BasicNameValuePair("CompetitionID", "*"));
		} else {
			params.add(new BasicNameValuePair("CompetitionID", leagueName));
		}
		
		return params;
	}
}
