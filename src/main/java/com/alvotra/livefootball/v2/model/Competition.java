/*
 * Holds a competition's id, name and logo URL, which the CompetitionParser returned by
 * createParser fills from XML.
 */
package com.alvotra.livefootball.v2.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class Competition {

	private String competitionId;
	private String competitionName;	
	private String logoUrl;
	

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String id) {
		this.competitionId = id;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public void setCompetitionName(String name) {
		this.competitionName = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logo) {
		this.logoUrl = logo;
	}	

	public static final ElementReader createParser() {
		return new CompetitionParser();
	}

	static class CompetitionParser implements ElementReader {

		@Override
		public Object read(Element node) {
			Competition obj = null;

			// Each value is trimmed before it is stored. If any step throws, the exception is
			// printed and null is returned instead of a partial Competition.
			try {
				obj = new Competition();
				obj.setLogoUrl(XmlHelper.getText(node, "LogoUrl").trim());
				obj.setCompetitionId(XmlHelper.getText(node, "CompetitionID").trim());
				obj.setCompetitionName(XmlHelper.getText(node, "CompetitionName").trim());
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
