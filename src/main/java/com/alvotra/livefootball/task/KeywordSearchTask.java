/*
 * Searches teams by keyword, or lists popular teams when no keyword is set, reading Team records
 * through CallbackTask.downloadList.
 */
package com.alvotra.livefootball.task;

import android.net.Uri;

import com.alvotra.livefootball.model.TeamItem;
import com.alvotra.livefootball.model.SearchResult;

public class KeywordSearchTask extends CallbackTask {

	private String keyword;

	@Override
	protected Object doInBackground(Object... voids) {
		return buildResult();
	}

	protected SearchResult buildResult(Void... voids) {

		// No keyword asks for the popular list
		String url = keyword == null ? "http://feeds.example/LiveFootball/GetPopularTeam.ashx"
				: "http://feeds.example/LiveFootball/RequestTeam.ashx?Keyword=" + Uri.encode(keyword);

		return downloadList(url, "Team", TeamItem.getReader());
	}

	public void setKeyword(String keyword) {

		this.keyword = keyword;
	}

}
