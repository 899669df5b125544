/*
 * Static bridges between DOM and record mappers. readList parses a whole stream with a default
 * DocumentBuilder and hands every element with the given tag name, at any depth, to an
 * ElementReader. writeList builds a new document under an Items root, asks the ElementWriter for
 * one element per item and serializes the result with an identity Transformer. The path overloads
 * open the file, call the stream versions and always close it. getText is how the mappers read
 * each child's text.
 */
package com.alvotra.livefootball.xml.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.writer.ElementWriter;

/**
 * Reads lists of records from XML and writes them back, through an {@link ElementReader} or an
 * {@link ElementWriter} that knows one record.
 */
public class XmlHelper {

	private static final String ROOT_NAME = "Items";

	/**
	 * Reads every element named elementName in the document. Records the reader returns null for
	 * are skipped.
	 */
	public static List<Object> readList(String elementName, ElementReader reader, InputStream in) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = builder.parse(in);
		// getElementsByTagName searches the whole tree in document order, so nested elements with
		// the same name are read too, not only children of the root.
		NodeList nodes = doc.getElementsByTagName(elementName);
		List<Object> list = new LinkedList<Object>();
		for (int i = 0; i < nodes.getLength(); i++) {
			// The cast holds because a tag-name lookup returns only elements.
			Object obj = reader.read((Element) nodes.item(i));
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}

	public static List<Object> readList(String elementName, ElementReader reader, String filePath) throws Exception {
		InputStream in = new FileInputStream(filePath);
		try {
			return readList(elementName, reader, in);
		} finally {
			// The file is closed even when parsing throws. The stream overload leaves closing to
			// its caller.
			in.close();
		}
	}

	/**
	 * Writes the items as children of one root element, UTF-8 encoded.
	 */
	public static void writeList(List<Object> items, ElementWriter writer, OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(ROOT_NAME);
		doc.appendChild(root);
		for (Object item : items) {
			// The writer must create its element with this doc, because DOM refuses to append an
			// element that belongs to another document.
			root.appendChild(writer.write(doc, item));
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		// Only flushed, not closed: closing belongs to whoever opened the stream.
		out.flush();
	}

	public static void writeList(List<Object> items, ElementWriter writer, String filePath) throws Exception {
		OutputStream out = new FileOutputStream(filePath);
		try {
			writeList(items, writer, out);
		} finally {
			out.close();
		}
	}

	/**
	 * The text of the first child element named childName, or "" when there is none (never null,
	 * callers trim it).
	 */
	public static String getText(Element parent, String childName) {
		if (parent == null || childName == null) {
			return "";
		}
		// Only direct children are checked, and the first match wins. For
		// <Item><Id>7</Id><Id>8</Id></Item> the result is "7", and an Id nested deeper is never
		// found.
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && childName.equals(child.getNodeName())) {
				// getTextContent joins the text of all descendants, so any markup inside the child
				// is flattened into one string.
				String text = child.getTextContent();
				return text == null ? "" : text;
			}
		}
		return "";
	}
}
