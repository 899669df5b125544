/*
 * Loads a paged, searchable match list for one competition from the url decoded from
 * encodedValueG. The first page is requested by competition, an optional search pattern and an
 * optional source. Each next page also sends the DateModify of the last loaded Match, so paging
 * continues after it. A new query clears the list and reloads from the first page, and
 * pull-to-refresh drops the query first.
 */
package com.alvotra.livefootball.v2.fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.model.Match;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompetitionListFragment extends TeamFragment {
	
	protected String query = null;

	public CompetitionListFragment() {
	}

	public CompetitionListFragment(String teamId) {
		super(teamId);
	}
	
	@Override
	protected String getUrl() {
		return CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueG);
	}
	
	@Override
	protected List<NameValuePair> buildFirstPageParams() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		
		if (teamId == null) {
			params.add(new BasicNameValuePair("CompetitionID", "*"));
		} else {
			params.add(new BasicNameValuePair("CompetitionID", teamId));
		}
		
		if (query != null && query.trim().length() > 0) {
			// Spaces become '%', so a query of "real madrid" is sent as "real%madrid".
			params.add(new BasicNameValuePair("Pattern", query.trim().replace(' ', '%')));
		}
		
		if (sourceId != null) {
			params.add(new BasicNameValuePair("SourceID", sourceId));
		}
		
		return params;
	}
	
	@Override
	protected List<NameValuePair> buildNextPageParams() {
		// Stays null when nothing is loaded yet, since there is no last item to page from.
		List<NameValuePair> params = null;
		
		if (items.size() > 0) {
			params = new LinkedList<NameValuePair>();
			if (teamId == null) {
				params.add(new BasicNameValuePair("CompetitionID", "*"));
			} else {
				params.add(new BasicNameValuePair("CompetitionID", teamId));
			}
			
			if (query != null && query.trim().length() > 0) {
				params.add(new BasicNameValuePair("Pattern", query.trim().replace(' ', '%')));
			}
			
			// The cast requires every loaded item to be a Match.
			Match lastItem = (Match) items.get(items.size() - 1);
			params.add(new BasicNameValuePair("DateModify", lastItem.getDateModify()));
			
			if (sourceId != null) {
				params.add(new BasicNameValuePair("SourceID", sourceId));
			}
		}
		
		return params;
	}
	
	@Override
	public void onQueryChanged(String query) {
		// An unchanged query does nothing; a query set before the adapter exists is only stored,
		// and the first load then uses it.
		if (this.query == null || !this.query.equals(query)) {
			this.query = query;
			if (adapter != null) {
				items.clear();
				adapter.notifyDataSetChanged();
				loadFirstPage();
			}
		}
	}
	
	@Override
	protected void onRefresh(PullToRefreshBase<ListView> refreshView) {
		query = null;
		super.onRefresh(refreshView);
	}
}
