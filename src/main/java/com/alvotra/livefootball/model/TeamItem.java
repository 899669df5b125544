package com.alvotra.livefootball.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.util.XmlHelper;

/**
 * A team found by the v1 drawer search, read from a &lt;Team&gt; record.
 */
public class TeamItem {
	private String id = "";
	private String name = "";
	private String logoUrl = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl == null ? "" : logoUrl;
	}

	/**
	 * Reads a &lt;Team&gt; record whose child elements are named Id, Name, LogoUrl.
	 */
	public static ElementReader getReader() {
		return new TeamReader();
	}

	static class TeamReader implements ElementReader {

		@Override
		public Object read(Element node) {
			TeamItem obj = null;

			// Values are trimmed. Any exception makes read return null.
			try {
				obj = new TeamItem();
				obj.setId(XmlHelper.getText(node, "Id").trim());
				obj.setName(XmlHelper.getText(node, "Name").trim());
				obj.setLogoUrl(XmlHelper.getText(node, "LogoUrl").trim());
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
