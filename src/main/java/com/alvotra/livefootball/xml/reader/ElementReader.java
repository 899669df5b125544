package com.alvotra.livefootball.xml.reader;

import org.w3c.dom.Element;

/**
 * A {@link ElementReader} object provides a fitting Object instance for a specific XML element.
 */
public interface ElementReader {

	/**
	 * Read element and return an object instance compatible with this element.
	 * 
	 * @param elem the XML element to be read
	 * 
	 * @return object instance compatible with the XML element
	 */
	public Object read(Element elem);
}
