/*
 * Models an announcement with its content, action and verb, optional extras, a version range and a
 * looped flag, and converts it to and from XML. AnnouncementParser is both the ElementReader
 * returned by createParser and the ElementWriter returned by createWriter, so one class owns the
 * mapping in both directions. The writer emits every field, writing null extras strings as empty
 * text and any negative extras action as "-1". The reader turns empty extras-action text back into
 * -1. After a write and read, null extras strings therefore come back as empty strings.
 */
package com.alvotra.livefootball.v2.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.writer.ElementWriter;

public class Announcement {

	private String title;
	private String detail;
	private String uri;
	private int action;
	private String verb;

	private String dateCreated;
	private boolean htmlContent;

	private String extrasParams;
	private String extrasTag;
	/**
	 * -1 means there is no extras action. The reader sets -1 when the ExtrasAction text is empty,
	 * and the writer writes -1 for any negative value.
	 */
	private int extrasAction;
	private String extrasVerb;
	private String extrasUri;

	/**
	 * Filled from FromVersion and ToVersion with Integer.parseInt. Non-numeric text there makes
	 * the whole read return null.
	 */
	private int fromVersion;
	private int toVersion;

	private boolean looped;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getVerb() {
		return verb;
	}

	public void setVerb(String verb) {
		this.verb = verb;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public boolean isHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(boolean htmlContent) {
		this.htmlContent = htmlContent;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getExtrasTag() {
		return extrasTag;
	}

	public void setExtrasTag(String extrasTag) {
		this.extrasTag = extrasTag;
	}

	public int getExtrasAction() {
		return extrasAction;
	}

	public void setExtrasAction(int extrasAction) {
		this.extrasAction = extrasAction;
	}

	public String getExtrasVerb() {
		return extrasVerb;
	}

	public void setExtrasVerb(String extrasVerb) {
		this.extrasVerb = extrasVerb;
	}

	public String getExtrasUri() {
		return extrasUri;
	}

	public void setExtrasUri(String extrasUri) {
		this.extrasUri = extrasUri;
	}

	/**
	 * Each call returns a new AnnouncementParser.
	 */
	public static final ElementReader createParser() {
		return new AnnouncementParser();
	}

	/**
	 * Returns a new instance of the same class that createParser uses, so element names match in
	 * both directions.
	 */
	public static final ElementWriter createWriter() {
		return new AnnouncementParser();
	}

	public int getFromVersion() {
		return fromVersion;
	}

	public void setFromVersion(int fromVersion) {
		this.fromVersion = fromVersion;
	}

	public int getToVersion() {
		return toVersion;
	}

	public void setToVersion(int toVersion) {
		this.toVersion = toVersion;
	}

	public boolean isLooped() {
		return looped;
	}

	public void setLooped(boolean looped) {
		this.looped = looped;
	}

	/**
	 * Reads and writes use the same element names under an "Announcementv2" root.
	 */
	static class AnnouncementParser implements ElementReader, ElementWriter {

		/**
		 * Builds an Announcement from trimmed child-element text. Any exception, such as a
		 * non-numeric Action, FromVersion or ToVersion, is printed and makes the result null
		 * instead of a partly filled object.
		 */
		@Override
		public Object read(Element node) {
			Announcement obj = null;

			try {
				obj = new Announcement();
				obj.setTitle(XmlHelper.getText(node, "Title").trim());
				obj.setDetail(XmlHelper.getText(node, "Detail").trim());
				obj.setUri(XmlHelper.getText(node, "Uri").trim());
				obj.setAction(Integer.parseInt(XmlHelper.getText(node, "Action").trim()));
				obj.setVerb(XmlHelper.getText(node, "Verb").trim());
				obj.setDateCreated(XmlHelper.getText(node, "DateCreated").trim());
				// Boolean.parseBoolean gives true only for "true" in any letter case. Any other
				// text, including empty, gives false rather than throwing.
				obj.setHtmlContent(Boolean.parseBoolean(XmlHelper.getText(node, "IsHtmlContent").trim()));

				obj.setExtrasParams(XmlHelper.getText(node, "ExtrasParams").trim());
				obj.setExtrasTag(XmlHelper.getText(node, "ExtrasTag").trim());
				// ExtrasAction is optional: empty text gives -1, while "3" gives 3. Non-numeric
				// text still throws and nulls the whole result.
				final String action = XmlHelper.getText(node, "ExtrasAction").trim();
				if(action != null && action.trim().length() > 0){
					obj.setExtrasAction(Integer.parseInt(action));
				}
				else{
					obj.setExtrasAction(-1);
				}
				obj.setExtrasVerb(XmlHelper.getText(node, "ExtrasVerb").trim());
				obj.setExtrasUri(XmlHelper.getText(node, "ExtrasUri").trim());

				obj.setFromVersion(Integer.parseInt(XmlHelper.getText(node, "FromVersion").trim()));
				obj.setToVersion(Integer.parseInt(XmlHelper.getText(node, "ToVersion").trim()));
				obj.setLooped(Boolean.parseBoolean(XmlHelper.getText(node, "IsLooped").trim()));
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}

		/**
		 * Builds an Announcementv2 element with one child per field in a fixed order. data must be
		 * an Announcement, or the cast throws ClassCastException. The document only creates the
		 * nodes; the returned root is not appended to it here.
		 */
		@Override
		public Element write(Document document, Object data) {
			Announcement element = (Announcement) data;
			Element root = document.createElement("Announcementv2");

			Element child = document.createElement("Title");
			child.appendChild(document.createTextNode(element.getTitle()));
			root.appendChild(child);

			child = document.createElement("Detail");
			child.appendChild(document.createTextNode(element.getDetail()));
			root.appendChild(child);

			child = document.createElement("Uri");
			child.appendChild(document.createTextNode(element.getUri()));
			root.appendChild(child);

			child = document.createElement("Action");
			child.appendChild(document.createTextNode(String.valueOf(element.getAction())));
			root.appendChild(child);

			child = document.createElement("Verb");
			child.appendChild(document.createTextNode(element.getVerb()));
			root.appendChild(child);

			child = document.createElement("DateCreated");
			child.appendChild(document.createTextNode(element.getDateCreated()));
			root.appendChild(child);			

			child = document.createElement("IsHtmlContent");
			child.appendChild(document.createTextNode(String.valueOf(element.isHtmlContent())));
			root.appendChild(child);

			// Null extras strings are written as empty text so that each extras element is always
			// present. The reader then gets "" back, not null.
			if(element.getExtrasParams() != null){
				child = document.createElement("ExtrasParams");
				child.appendChild(document.createTextNode(element.getExtrasParams()));
				root.appendChild(child);
			}
			else{
				child = document.createElement("ExtrasParams");
				child.appendChild(document.createTextNode(""));
				root.appendChild(child);
			}

			if(element.getExtrasTag() != null){
				child = document.createElement("ExtrasTag");
				child.appendChild(document.createTextNode(element.getExtrasTag()));
				root.appendChild(child);
			}
			else{
				child = document.createElement("ExtrasTag");
				child.appendChild(document.createTextNode(""));
				root.appendChild(child);
			}


			// Zero and positive actions are written as their number. Any negative value collapses
			// to -1, so -5 is written as "-1".
			if(element.getExtrasAction() >= 0){
				child = document.createElement("ExtrasAction");
				child.appendChild(document.createTextNode(String.valueOf(element.getExtrasAction())));
				root.appendChild(child);
			}
			else{
				child = document.createElement("ExtrasAction");
				child.appendChild(document.createTextNode("-1"));
				root.appendChild(child);
			}


			if(element.getExtrasVerb() != null){
				child = document.createElement("ExtrasVerb");
				child.appendChild(document.createTextNode(element.getExtrasVerb()));
				root.appendChild(child);
			}
			else{
				child = document.createElement("ExtrasVerb");
				child.appendChild(document.createTextNode(""));
				root.appendChild(child);
			}


			if(element.getExtrasUri() != null){
				child = document.createElement("ExtrasUri");
				child.appendChild(document.createTextNode(element.getExtrasUri()));
				root.appendChild(child);
			}
			else{
				child = document.createElement("ExtrasUri");
				child.appendChild(document.createTextNode(""));
				root.appendChild(child);
			}

			child = document.createElement("FromVersion");
			child.appendChild(document.createTextNode(String.valueOf(element.getFromVersion())));
			root.appendChild(child);

			child = document.createElement("ToVersion");
			child.appendChild(document.createTextNode(String.valueOf(element.getToVersion())));
			root.appendChild(child);

			child = document.createElement("IsLooped");
			child.appendChild(document.createTextNode(String.valueOf(element.isLooped())));
			root.appendChild(child);

			return root;
		}
	}
}
