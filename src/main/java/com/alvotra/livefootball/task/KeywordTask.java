/*
 * Searches competitions by keyword, or lists popular competitions when no keyword is set, reading
 * Competition records through CallbackTask.downloadList.
 */
package com.alvotra.livefootball.task;

import android.net.Uri;

import com.alvotra.livefootball.model.CompetitionItem;
import com.alvotra.livefootball.model.SearchResult;

public class KeywordTask extends CallbackTask {

	private String keyword;

	@Override
	protected Object doInBackground(Object... voids) {
		return buildResult();
	}
	
	protected SearchResult buildResult(Void... voids) {
		
		// No keyword asks for the popular list
		String url = keyword == null ? "http://feeds.example/LiveFootball/GetPopularCompetition.ashx"
				: "http://feeds.example/LiveFootball/RequestCompetition.ashx?Keyword=" + Uri.encode(keyword);

		return downloadList(url, "Competition", CompetitionItem.getReader());
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
