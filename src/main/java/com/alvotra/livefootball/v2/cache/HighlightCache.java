/*
 * Keeps one process-wide list of highlight sources and refills it from the network. loadHighlights
 * clears the shared list and first puts in a selected "ALL" entry with a null id. It then starts a
 * ZippedRequestTask whose parser builds HighlightSource items under the "HighlightsSource" root.
 * When the task succeeds, its listener appends those items after that entry. The loading flag and
 * the refresh and retry counters are static volatile fields that callers read and change only
 * through the accessors; loadHighlights itself touches none of them.
 */
package com.alvotra.livefootball.v2.cache;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.v2.model.HighlightSource;

import java.util.LinkedList;
import java.util.List;

public class HighlightCache {

	private static volatile boolean loading = false;
	private static volatile int refreshCount = 0;
	private static volatile int retryCount = 0;
	private static volatile boolean initialized = false;

	/**
	 * Shared by every caller. It holds the "ALL" entry followed by any loaded HighlightSource
	 * items, typed as Object.
	 */
	public final static List<Object> highlights = new LinkedList<Object>();
	

	public static final void setLoading(boolean value){
		loading = value;
	}
	
	public final static boolean isLoading(){
		return loading;
	}
	
	public static int getRefreshCount() {
		return refreshCount;
	}

	public static void incrementRefreshCount() {
		refreshCount++;
	}
	
	public static void resetRefreshCount() {
		refreshCount = 0;
	}

	public static int getRetryCount() {
		return retryCount;
	}

	public static void incrementRetryCount() {
		retryCount++;
	}
	
	@SuppressLint("NewApi")
	public static final void loadHighlights() {

		// Clearing first drops entries from an earlier load. The "ALL" entry is added before the
		// request starts, so it stays at index 0 and begins selected.
		highlights.clear();
		HighlightSource obj = new HighlightSource();
		obj.setSourceId(null);
		obj.setSourceName("ALL");
		obj.setSelected(true);
		highlights.add(obj);

		ZippedRequestTask task = new ZippedRequestTask();
		task.setRootName("HighlightsSource");
		task.setParser(HighlightSource.createParser());

		// The request URL comes from CryptoUtil's decoder and is not written here as plain text.
		task.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.encodedValueI));

		task.setListener(new OnWorkCompleted() {

			@Override
			public void onWorkCompleted(SearchResult result) {
				// Items are appended only when the result is non-null, reports Success and has at
				// least one item. On failure or an empty result the list holds just the "ALL"
				// entry.
				if (result != null && result.getStatus() == ResultStatus.Success && result.getItems().size() > 0) {
					for (final Object item : result.getItems()) {
						highlights.add(item);
					}
					result.getItems().clear();
				}
			}
		});
		
		// From Honeycomb on, execute runs tasks one after another, so the thread-pool executor is
		// named explicitly to let this load run alongside other tasks. Older versions fall back to
		// execute.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			task.execute();
		}	
	}
}
