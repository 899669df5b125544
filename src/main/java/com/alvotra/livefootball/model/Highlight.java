/*
 * View of one highlight that can only be read from outside. All ten string fields start empty and
 * have getters only, and only the reader from getReader fills them. The reader copies the trimmed
 * text of each like-named child element, so a missing child leaves that field as the empty string,
 * never null.
 */
package com.alvotra.livefootball.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.util.XmlHelper;

/**
 * One match highlight of the v1 main screen, read from a &lt;Highlight&gt; record whose child
 * elements are named as its getters.
 */
public class Highlight {
	private String matchRel = "";
	private String score = "";
	private String homeTeam = "";
	private String awayTeam = "";
	private String competitionName = "";
	private String thumbnailUrl = "";
	private String competitionLogoUrl = "";
	private String homeTeamLogoUrl = "";
	private String awayTeamLogoUrl = "";
	private String clipLink = "";

	public String getMatchRel() {
		return matchRel;
	}

	public String getScore() {
		return score;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getCompetitionLogoUrl() {
		return competitionLogoUrl;
	}

	public String getHomeTeamLogoUrl() {
		return homeTeamLogoUrl;
	}

	public String getAwayTeamLogoUrl() {
		return awayTeamLogoUrl;
	}

	public String getClipLink() {
		return clipLink;
	}

	/**
	 * Each call returns a new stateless reader, and each read builds a new Highlight. read never
	 * returns null, so XmlHelper.readList keeps every Highlight element, even one with no children
	 * at all.
	 */
	public static ElementReader getReader() {
		return new ElementReader() {
			@Override
			public Object read(Element node) {
				Highlight obj = new Highlight();
				obj.matchRel = XmlHelper.getText(node, "MatchRel").trim();
				obj.score = XmlHelper.getText(node, "Score").trim();
				obj.homeTeam = XmlHelper.getText(node, "HomeTeam").trim();
				obj.awayTeam = XmlHelper.getText(node, "AwayTeam").trim();
				obj.competitionName = XmlHelper.getText(node, "CompetitionName").trim();
				obj.thumbnailUrl = XmlHelper.getText(node, "ThumbnailUrl").trim();
				obj.competitionLogoUrl = XmlHelper.getText(node, "CompetitionLogoUrl").trim();
				obj.homeTeamLogoUrl = XmlHelper.getText(node, "HomeTeamLogoUrl").trim();
				obj.awayTeamLogoUrl = XmlHelper.getText(node, "AwayTeamLogoUrl").trim();
				obj.clipLink = XmlHelper.getText(node, "ClipLink").trim();
				return obj;
			}
		};
	}
}
