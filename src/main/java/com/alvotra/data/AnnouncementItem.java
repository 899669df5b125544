/*
 * Serializable holder for one announcement. It has an int id and four strings that start empty, so
 * a reader sees null only if a setter stored it. The publication date stays null until setDate is
 * called. The date setter is named setDate while the getter is getPubDate.
 */
package com.alvotra.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A promotion or update announcement shown by AnnouncementDialog. It travels in the dialog's
 * arguments, so it is Serializable.
 */
public class AnnouncementItem implements Serializable {

	/**
	 * Kept at 1, so serialized copies match only while this value and the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title = "";
	private String message = "";
	private String uri = "";
	private String actionText = "";
	private Date pubDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	/**
	 * The publication date; null for a locally built item (the update prompt).
	 */
	public Date getPubDate() {
		return pubDate;
	}

	/**
	 * Sets the value that getPubDate returns. ItemMapper passes null here when PubDate is empty.
	 */
	public void setDate(Date date) {
		this.pubDate = date;
	}
}
