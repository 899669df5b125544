package com.alvotra.livefootball.task;

import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;

public class KeywordSearchTask extends CallbackTask {

	private String keyword;

	@Override
	protected Object doInBackground(Object... voids) {
		return buildResult((Void[]) voids);
	}

	protected SearchResult buildResult(Void... voids) {

		SearchResult result = new SearchResult();
		result.setStatus(ResultStatus.Disconnected); // default

		return result;
	}

	public void setKeyword(String keyword) {

		this.keyword = keyword;
	}

}
