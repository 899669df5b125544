/*
 * Converts announcements to and from DOM elements for XmlHelper's list reader and writer. read
 * takes each child's trimmed text through XmlHelper.getText, parses Id as an int and parses
 * PubDate with a fresh US-locale formatter. write emits the same six children with the same names,
 * so its output is what read expects. Each call builds its own SimpleDateFormat, so the mapper
 * holds no shared mutable state.
 */
package com.alvotra.data;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.writer.ElementWriter;

/**
 * Maps an {@link AnnouncementItem} to and from an &lt;Item&gt; record with the children Id, Title,
 * Message, Uri, ActionText and PubDate (formatted "ddMMyyyyHHmmss").
 */
public class ItemMapper implements ElementReader, ElementWriter {

	public static final String ELEMENT_NAME = "Item";
	/**
	 * Fourteen digits with no separators, in this field order, so text written with it can only be
	 * parsed back with exactly this pattern.
	 */
	public static final String DATE_FORMAT = "ddMMyyyyHHmmss";

	@Override
	public Object read(Element node) {
		AnnouncementItem obj = null;

		// Values are trimmed. A missing Id reads as 0 and a missing PubDate as null; any other
		// failure makes read return null.
		try {
			obj = new AnnouncementItem();
			String id = XmlHelper.getText(node, "Id").trim();
			// A non-numeric or overflowing Id makes parseInt throw. The catch below then drops the
			// whole record.
			obj.setId(id.length() > 0 ? Integer.parseInt(id) : 0);
			obj.setTitle(XmlHelper.getText(node, "Title").trim());
			obj.setMessage(XmlHelper.getText(node, "Message").trim());
			obj.setUri(XmlHelper.getText(node, "Uri").trim());
			obj.setActionText(XmlHelper.getText(node, "ActionText").trim());
			String date = XmlHelper.getText(node, "PubDate").trim();
			obj.setDate(date.length() > 0 ? newFormat().parse(date) : null);
		} catch (Exception ex) {
			ex.printStackTrace();
			// null tells XmlHelper.readList to skip this record instead of adding a half-filled
			// item.
			obj = null;
		}

		return obj;
	}

	@Override
	public Element write(Document doc, Object obj) {
		AnnouncementItem item = (AnnouncementItem) obj;
		Element elem = doc.createElement(ELEMENT_NAME);
		append(doc, elem, "Id", String.valueOf(item.getId()));
		append(doc, elem, "Title", item.getTitle());
		append(doc, elem, "Message", item.getMessage());
		append(doc, elem, "Uri", item.getUri());
		append(doc, elem, "ActionText", item.getActionText());
		// A null date is written as an empty PubDate, and read turns that back into null.
		append(doc, elem, "PubDate", item.getPubDate() == null ? "" : newFormat().format(item.getPubDate()));
		return elem;
	}

	private static void append(Document doc, Element parent, String name, String value) {
		Element child = doc.createElement(name);
		// Even an empty value leaves the child element in place, so every written record has all
		// six children.
		child.setTextContent(value == null ? "" : value);
		parent.appendChild(child);
	}

	private static SimpleDateFormat newFormat() {
		// SimpleDateFormat is not thread-safe, hence a new one per call. Locale.US keeps the
		// digits ASCII whatever the device locale.
		return new SimpleDateFormat(DATE_FORMAT, Locale.US);
	}
}
