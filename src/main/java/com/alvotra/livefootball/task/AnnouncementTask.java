/*
 * Fetches the announcement feed in the background, asking only for items newer than the first one
 * cached on disk, and stores any non-empty reply as the new cache. Because the cache's first item
 * supplies the date query, each successful run moves that cutoff forward. The built SearchResult
 * reaches the listener through CallbackTask.
 */
package com.alvotra.livefootball.task;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import com.alvotra.data.AnnouncementItem;
import com.alvotra.data.ItemMapper;
import com.alvotra.config.AppConfig;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.util.FileUtils;
import com.alvotra.livefootball.xml.util.XmlHelper;

public class AnnouncementTask extends CallbackTask {

	@Override
	protected Object doInBackground(Object... voids) {
		return loadAnnouncement();
	}

	protected SearchResult loadAnnouncement(Void... voids) {

		String url = "http://feeds.example/LiveFootball/RequestAnouncement.ashx";
		String strFile = String.format("%s/%s", AppConfig.getInstance().getFilesDir(), "anouncement.dat");
		
		SearchResult result = new SearchResult();
		
		try {

			// Ask only for announcements newer than the cached one
			File file = new File(strFile);
			if(file.exists()){
				
				List<Object> list = XmlHelper.readList("Item", new ItemMapper(), strFile);
				if(0 < list.size()){
					
					AnnouncementItem item = (AnnouncementItem) list.get(0);
					// The pattern yields 14 digits: two-digit day and month, four-digit year, then
					// 24-hour hours, minutes and seconds, formatted in the device's default
					// locale.
					SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault());
					url = new StringBuilder(url).append("?PubDate=").append(df.format(item.getPubDate())).toString();
					
					list.clear();
				}
			}

		} catch (Exception e) {
			// Any failure reading the cache is ignored, and the request goes out without a date,
			// so the full feed is fetched.
			e.printStackTrace();
		}
		
		

		try {

			byte[] bytes = FileUtils.downloadBytes(url);
			if (bytes != null && 0 < bytes.length) {

				List<Object> data = XmlHelper.readList("Item", new ItemMapper(), new ByteArrayInputStream(bytes));
				if (0 < data.size()) {

					// The cache is only rewritten when the reply holds items, so an empty reply
					// keeps the previous cutoff for the next run.
					XmlHelper.writeList(data, new ItemMapper(), strFile);
					
					result.setItems(data);
					result.setStatus(ResultStatus.Success);
					
				} else {
					result.setStatus(ResultStatus.Disconnected);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(ResultStatus.Disconnected);
		} 
		
		return result;
	}

	
}
