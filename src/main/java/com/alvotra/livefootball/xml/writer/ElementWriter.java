package com.alvotra.livefootball.xml.writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A {@link ElementWriter} object builds an XML element for a given Object instance.
 */
public interface ElementWriter {

	/**
	 * Write the obj to element and return it for use in DOM tree.
	 * 
	 * @param doc the document used to create the element
	 * @param obj object instance to be written
	 * 
	 * @return DOM element written
	 */
	public Element write(Document doc, Object obj);
}
