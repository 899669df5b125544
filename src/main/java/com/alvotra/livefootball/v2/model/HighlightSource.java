/*
 * Describes a highlight source by id and name plus a selected flag. HighlightSourceParser,
 * returned by createParser, fills only the id and name, so parsed sources start unselected.
 * HighlightCache builds its own "ALL" entry with a null id and selected set to true.
 */
package com.alvotra.livefootball.v2.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class HighlightSource {
	
	private String sourceId;
	private String sourceName;
	private boolean selected = false;
	
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}	

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public static final ElementReader createParser() {
		return new HighlightSourceParser();
	}

	static class HighlightSourceParser implements ElementReader {

		@Override
		public Object read(Element node) {
			HighlightSource obj = null;

			// On any exception the error is printed and null is returned instead of a partial
			// source.
			try {
				obj = new HighlightSource();
				obj.setSourceId(XmlHelper.getText(node, "SourceID").trim());
				obj.setSourceName(XmlHelper.getText(node, "SourceName").trim());
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
