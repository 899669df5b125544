package com.alvotra.livefootball.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.util.XmlHelper;

/**
 * One match highlight of the v1 main screen, read from a &lt;Highlight&gt; record.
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

	public void setMatchRel(String matchRel) {
		this.matchRel = matchRel == null ? "" : matchRel;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score == null ? "" : score;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam == null ? "" : homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam == null ? "" : awayTeam;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName == null ? "" : competitionName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl == null ? "" : thumbnailUrl;
	}

	public String getCompetitionLogoUrl() {
		return competitionLogoUrl;
	}

	public void setCompetitionLogoUrl(String competitionLogoUrl) {
		this.competitionLogoUrl = competitionLogoUrl == null ? "" : competitionLogoUrl;
	}

	public String getHomeTeamLogoUrl() {
		return homeTeamLogoUrl;
	}

	public void setHomeTeamLogoUrl(String homeTeamLogoUrl) {
		this.homeTeamLogoUrl = homeTeamLogoUrl == null ? "" : homeTeamLogoUrl;
	}

	public String getAwayTeamLogoUrl() {
		return awayTeamLogoUrl;
	}

	public void setAwayTeamLogoUrl(String awayTeamLogoUrl) {
		this.awayTeamLogoUrl = awayTeamLogoUrl == null ? "" : awayTeamLogoUrl;
	}

	public String getClipLink() {
		return clipLink;
	}

	public void setClipLink(String clipLink) {
		this.clipLink = clipLink == null ? "" : clipLink;
	}

	/**
	 * Reads a &lt;Highlight&gt; record whose child elements are named MatchRel, Score, HomeTeam, AwayTeam, CompetitionName, ThumbnailUrl, CompetitionLogoUrl, HomeTeamLogoUrl, AwayTeamLogoUrl, ClipLink.
	 */
	public static ElementReader getReader() {
		return new HighlightReader();
	}

	static class HighlightReader implements ElementReader {

		@Override
		public Object read(Element node) {
			Highlight obj = null;

			// Values are trimmed. Any exception makes read return null.
			try {
				obj = new Highlight();
				obj.setMatchRel(XmlHelper.getText(node, "MatchRel").trim());
				obj.setScore(XmlHelper.getText(node, "Score").trim());
				obj.setHomeTeam(XmlHelper.getText(node, "HomeTeam").trim());
				obj.setAwayTeam(XmlHelper.getText(node, "AwayTeam").trim());
				obj.setCompetitionName(XmlHelper.getText(node, "CompetitionName").trim());
				obj.setThumbnailUrl(XmlHelper.getText(node, "ThumbnailUrl").trim());
				obj.setCompetitionLogoUrl(XmlHelper.getText(node, "CompetitionLogoUrl").trim());
				obj.setHomeTeamLogoUrl(XmlHelper.getText(node, "HomeTeamLogoUrl").trim());
				obj.setAwayTeamLogoUrl(XmlHelper.getText(node, "AwayTeamLogoUrl").trim());
				obj.setClipLink(XmlHelper.getText(node, "ClipLink").trim());
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
