/*
 * Receives a finished task's SearchResult on the UI thread from CallbackTask.deliverResult.
 */
package com.alvotra.livefootball.task;

import com.alvotra.livefootball.model.SearchResult;

public interface OnWorkCompleted {
	
	public void onWorkCompleted(SearchResult result);
	
}
