/*
 * Describes a video clip read from XML and exposes its link through Linkable: getUrl returns the
 * clip URL and isWebLink returns the NavigateOnWeb flag. ClipParser, returned by createParser,
 * fills all seven fields from trimmed child-element text.
 */
package com.alvotra.livefootball.v2.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class Clip implements Linkable {
	private String serviceId;
	private String dateModify;
	private String clipUrl;
	private String thumbUrl;
	private String title;
	/**
	 * Kept as the text read from XML and never parsed into a number.
	 */
	private String viewCount;
	/**
	 * Backs isWebLink. It is read with Boolean.parseBoolean, so any text other than "true" in any
	 * letter case gives false.
	 */
	private boolean navigateOnWeb;

	public void setServiceId(String id) {
		this.serviceId = id;
	}	
	
	@Override
	public String getUrl(){
		return this.clipUrl;
	}

	public void setNavigateOnWeb(boolean value){
		this.navigateOnWeb = value;
	}

	@Override
	public boolean isWebLink(){
		return this.navigateOnWeb;
	}

	public void setDateModify(String date) {
		this.dateModify = date;
	}

	public String getDateModify() {
		return dateModify;
	}

	public void setClipUrl(String url) {
		this.clipUrl = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String url) {
		this.thumbUrl = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	
	public static final ElementReader createParser() {
		return new ClipParser();
	}

	static class ClipParser implements ElementReader {

		@Override
		public Object read(Element node) {
			Clip obj = null;

			try {
				obj = new Clip();
				obj.setServiceId(XmlHelper.getText(node, "ServiceID").trim());
				obj.setDateModify(XmlHelper.getText(node, "DateModify").trim());
				obj.setClipUrl(XmlHelper.getText(node, "ClipUrl").trim());
				obj.setThumbUrl(XmlHelper.getText(node, "ThumbUrl").trim());
				obj.setTitle(XmlHelper.getText(node, "Title").trim());
				obj.setViewCount(XmlHelper.getText(node, "ViewCount").trim());
				obj.setNavigateOnWeb(Boolean.parseBoolean(XmlHelper.getText(node, "NavigateOnWeb").trim()));
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
