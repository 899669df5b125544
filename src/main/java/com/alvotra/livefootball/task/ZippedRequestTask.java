/*
 * Posts form parameters to a URL and reads a gzip-compressed XML reply into records named
 * rootName, using the given element reader. Callers must fill params, url, rootName and parser
 * before the task runs; params is a public field with no setter.
 */
package com.alvotra.livefootball.task;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;

import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.util.HttpUtil;
import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class ZippedRequestTask extends CallbackTask {

	public List<NameValuePair> params;
	protected String url;
	protected String rootName;
	protected ElementReader parser;

	@Override
	protected Object doInBackground(Object... voids) {
		return loadData();
	}

	protected SearchResult loadData(Void... voids) {

		SearchResult result = new SearchResult();
		
		result.setStatus(ResultStatus.Disconnected); // default

		try {

			byte[] bytes = HttpUtil.postForm(url, params);
			// An empty body keeps Disconnected; a body that is not gzip data makes GZIPInputStream
			// throw, and the catch below also leaves Disconnected.
			if (0 < bytes.length) {
				
				ByteArrayInputStream in = new ByteArrayInputStream(bytes);
				GZIPInputStream zipStream = new GZIPInputStream(in);
				
				result.setItems(XmlHelper.readList(rootName, parser, zipStream));
				result.setStatus(ResultStatus.Success);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setParser(ElementReader parser) {
		this.parser = parser;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

}
