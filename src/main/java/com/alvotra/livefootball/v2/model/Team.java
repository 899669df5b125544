/*
 * Holds a team's id, name and logo URL, which the TeamParser returned by createParser fills from
 * trimmed XML child-element text.
 */
package com.alvotra.livefootball.v2.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class Team {
	private String teamId;
	private String teamName;	
	private String logoUrl;
	

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String id) {
		this.teamId = id;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String name) {
		this.teamName = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logo) {
		this.logoUrl = logo;
	}	

	public static final ElementReader createParser() {
		return new TeamParser();
	}

	static class TeamParser implements ElementReader {

		@Override
		public Object read(Element node) {
			Team obj = null;

			// If any step throws, the exception is printed and null is returned rather than a
			// partly filled Team.
			try {
				obj = new Team();
				obj.setLogoUrl(XmlHelper.getText(node, "LogoUrl").trim());
				obj.setTeamId(XmlHelper.getText(node, "TeamID").trim());
				obj.setTeamName(XmlHelper.getText(node, "TeamName").trim());
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
