/*
 * Downloads an XML rule set and turns each direct child element of its root into a text rule,
 * returning the rules in document order as the result items. Replace elements become ReplaceRule
 * and Peek elements become RegexRule; other names, and rules whose load returns false, are
 * dropped.
 */
package com.alvotra.livefootball.task;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.rule.RegexRule;
import com.alvotra.livefootball.rule.ReplaceRule;
import com.alvotra.livefootball.rule.TextRule;
import com.alvotra.livefootball.util.FileUtils;

public class DailymotionTask extends CallbackTask {

	@Override
	protected Object doInBackground(Object... voids) {
		return loadDailymotionItems();
	}

	protected SearchResult loadDailymotionItems(Void... voids) {

		SearchResult result = new SearchResult();
		result.setStatus(ResultStatus.Disconnected);

		try {

			byte[] bytes = FileUtils.downloadBytes("http://feeds.example/dailymotion.xml");
			// A reply of 100 bytes or fewer counts as no data and keeps the Disconnected status.
			if (bytes != null && 100 < bytes.length) {

				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document doc = docBuilder.parse(new ByteArrayInputStream(bytes));

				Node rootElement = doc.getDocumentElement();
				NodeList rules = rootElement.getChildNodes();

				List<Object> textRules = new LinkedList<Object>();

				if (rules != null) {
					for (int i = 0; i < rules.getLength(); ++i) {
						// Text, comment and other non-element children, such as whitespace between
						// elements, are skipped.
						if (rules.item(i).getNodeType() == Node.ELEMENT_NODE) {

							Element rule = (Element) rules.item(i);
							TextRule textRule = null;
							
							if(rule.getNodeName().equals("Replace")){
								textRule = new ReplaceRule();
							} else if(rule.getNodeName().equals("Peek")){
								textRule = new RegexRule();
							}
							
							if(textRule != null && textRule.load(rule)){
								textRules.add(textRule);
							}
						}
					}
				}

				result.setItems(textRules);
				// Success is set even when no rule loaded, giving an empty list.
				result.setStatus(ResultStatus.Success);
			}

		} catch (Exception e) {
			// Download or parse failures leave Disconnected with no items set.
			e.printStackTrace();
		}

		return result;
	}
	
	
	
}
