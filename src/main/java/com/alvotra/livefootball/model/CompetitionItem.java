/*
 * Supplies an ElementReader that makes a new CompetitionItem for each element and fills it through
 * NamedItem.read, so no instance is shared between records.
 */
package com.alvotra.livefootball.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.reader.ElementReader;

/**
 * A competition found by the v1 drawer search, read from a &lt;Competition&gt; record.
 */
public class CompetitionItem extends NamedItem {

	public static ElementReader getReader() {
		return new ElementReader() {
			@Override
			public Object read(Element node) {
				return new CompetitionItem().read(node);
			}
		};
	}
}
