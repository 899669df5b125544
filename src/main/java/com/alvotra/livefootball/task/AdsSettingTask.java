/*
 * Downloads the ads switch through CallbackTask.downloadValue and turns its String tag into a
 * Boolean.
 */
package com.alvotra.livefootball.task;

import com.alvotra.livefootball.model.SearchResult;

public class AdsSettingTask extends CallbackTask {

	@Override
	protected Object doInBackground(Object... voids) {
		return buildResult();
	}
	
	protected SearchResult buildResult(Void... voids) {
		// the server's ads switch, as a Boolean tag
		SearchResult result = downloadValue("http://feeds.example/LiveFootball/GetAdsSetting.ashx", "AdsSetting", "IsAdsEnable");
		if (result.getTag() != null) {
			// Boolean.valueOf yields true only for "true" in any letter case, so "1" gives false.
			result.setTag(Boolean.valueOf((String) result.getTag()));
		}
		return result;
	}

}
