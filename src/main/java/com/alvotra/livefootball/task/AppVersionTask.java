/*
 * Fetches the current app version through CallbackTask.downloadValue. Unlike AdsSettingTask, it
 * leaves the tag as the downloaded String.
 */
package com.alvotra.livefootball.task;

import com.alvotra.livefootball.model.SearchResult;

public class AppVersionTask extends CallbackTask {

	@Override
	protected Object doInBackground(Object... voids) {
		return buildResult();
	}
	
	protected SearchResult buildResult(Void... voids) {
		// the server's current app version, as a String tag
		return downloadValue("http://feeds.example/LiveFootball/GetAppVersion.ashx", "AppVersion", "Version");
	}

}
