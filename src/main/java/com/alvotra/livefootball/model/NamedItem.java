/*
 * Base for search results that share the Id, Name and LogoUrl children. A subclass reader creates
 * an instance and calls read, which fills all three fields from the element.
 */
package com.alvotra.livefootball.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;

/**
 * A team or competition found by the v1 drawer search: a record whose child elements are named
 * Id, Name, LogoUrl.
 */
public abstract class NamedItem {
	private String id = "";
	private String name = "";
	private String logoUrl = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * Missing children become empty strings. Returning this lets a reader return the new subclass
	 * in one expression.
	 */
	protected NamedItem read(Element node) {
		id = XmlHelper.getText(node, "Id").trim();
		name = XmlHelper.getText(node, "Name").trim();
		logoUrl = XmlHelper.getText(node, "LogoUrl").trim();
		return this;
	}
}
