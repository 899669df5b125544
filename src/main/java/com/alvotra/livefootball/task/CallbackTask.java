/*
 * Base for the app's background loaders: each subclass builds a SearchResult in doInBackground,
 * and onPostExecute hands it to the listener given to setListener. That listener must be set
 * before the task finishes, or delivery throws. downloadList and downloadValue give subclasses a
 * shared fetch-and-parse path whose status stays Disconnected unless bytes arrive and parse.
 */
package com.alvotra.livefootball.task;

import android.os.AsyncTask;

import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.util.FileUtils;
import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.util.XmlHelper;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;

public abstract class CallbackTask extends AsyncTask {

	private OnWorkCompleted listener;

	@Override
	protected void onPostExecute(Object result) {

		// The cast means every subclass's doInBackground must return a SearchResult.
		deliverResult((SearchResult) result);
	}

	public void setListener(OnWorkCompleted listener) {

		this.listener = listener;
	}

	protected void deliverResult(SearchResult result) {

		// A cancelled task delivers nothing to the listener.
		if (!isCancelled()) {

			if (listener == null) {

				throw new IllegalArgumentException("You must implement " + OnWorkCompleted.class.getName() + " on the target using " + getClass().getName()
						+ ". And call " + getClass().getName() + ".setOnAsynWorkCompleted(OnAsynWorkCompleted onAsynWorkCompleted)");
			}

			listener.onWorkCompleted(isCancelled() ? null : result);
		}
	}

	/**
	 * Downloads an XML feed and reads its records of the given element name.
	 */
	protected SearchResult downloadList(String url, String elementName, ElementReader reader) {

		SearchResult result = new SearchResult();

		result.setStatus(ResultStatus.Disconnected); // default

		try {
			byte[] bytes = FileUtils.downloadBytes(url);
			if (bytes != null && 0 < bytes.length) {
				// Items are set only when the download is non-empty; a null or empty download, or
				// any exception while downloading or parsing, leaves the Disconnected default.
				result.setItems(XmlHelper.readList(elementName, reader, new ByteArrayInputStream(bytes)));
				result.setStatus(ResultStatus.Success);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Downloads a feed of one record and tags the result with the text of its child childName.
	 * A feed with no record keeps the Disconnected default.
	 */
	protected SearchResult downloadValue(String url, String elementName, final String childName) {

		SearchResult result = downloadList(url, elementName, new ElementReader() {
			@Override
			public Object read(Element elem) {
				return XmlHelper.getText(elem, childName).trim();
			}
		});

		if (result.getItems().isEmpty()) {
			result.setStatus(ResultStatus.Disconnected);
		} else {
			// Only the first record's trimmed text becomes the tag, while the items still hold
			// every record read.
			result.setTag(result.getItems().get(0));
		}

		return result;
	}

}
