package com.alvotra.livefootball.task;

import android.os.AsyncTask;

import com.alvotra.livefootball.model.SearchResult;

public abstract class CallbackTask extends AsyncTask {

	private OnWorkCompleted listener;

	@Override
	protected void onPostExecute(Object result) {

		deliverResult((SearchResult) result);
	}

	public void setListener(OnWorkCompleted listener) {

		this.listener = listener;
	}

	protected void deliverResult(SearchResult result) {

		if (!isCancelled()) {

			if (listener == null) {

				throw new IllegalArgumentException("You must implement " + OnWorkCompleted.class.getName() + " on the target using " + getClass().getName()
						+ ". And call " + getClass().getName() + ".setOnAsynWorkCompleted(OnAsynWorkCompleted onAsynWorkCompleted)");
			}

			listener.onWorkCompleted(isCancelled() ? null : result);
		}
	}

}
