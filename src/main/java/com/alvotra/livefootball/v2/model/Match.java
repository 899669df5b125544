/*
 * Describes a match highlight read from XML and exposes its video through Linkable. getUrl returns
 * the URL read from HighLightVideoUrl, and isWebLink always returns false. HighlightParser,
 * returned by createParser, fills the nine fields from trimmed child-element text. matchId,
 * competitionId and videoUrl have setters but no getters of their own, so outside this class
 * videoUrl is reached only through getUrl.
 */
package com.alvotra.livefootball.v2.model;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class Match implements Linkable {

	private String matchId;
	private String competitionId;
	private String homeTeam;
	private String awayTeam;
	private String competitionName;
	private String videoUrl;
	private String thumbUrl;
	private String dateModify;
	/**
	 * Kept as the text of the Score element, not split into separate goal counts.
	 */
	private String score;
	
	public void setMatchId(String id) {
		this.matchId = id;
	}	
	
	public void setCompetitionId(String id) {
		this.competitionId = id;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}	

	public String getCompetitionName() {
		return competitionName;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getDateModify() {
		return dateModify;
	}

	public void setDateModify(String dateModify) {
		this.dateModify = dateModify;
	}
	
	public static final ElementReader createParser() {
		return new HighlightParser();
	}	

	static class HighlightParser implements ElementReader {

		@Override
		public Object read(Element node) {
			Match obj = null;

			// Any exception while reading is printed, and null is returned instead of a partly
			// filled Match.
			try {
				obj = new Match();
				obj.setMatchId(XmlHelper.getText(node, "MatchID").trim());
				obj.setCompetitionId(XmlHelper.getText(node, "CompetitionID").trim());
				obj.setHomeTeam(XmlHelper.getText(node, "HomeTeam").trim());
				obj.setAwayTeam(XmlHelper.getText(node, "AwayTeam").trim());
				obj.setCompetitionName(XmlHelper.getText(node, "CompetitionName").trim());
				obj.setVideoUrl(XmlHelper.getText(node, "HighLightVideoUrl").trim());
				obj.setThumbUrl(XmlHelper.getText(node, "ThumbUrl").trim());
				obj.setDateModify(XmlHelper.getText(node, "DateModify").trim());
				obj.setScore(XmlHelper.getText(node, "Score").trim());
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}

	@Override
	public String getUrl() {
		return videoUrl;
	}

	@Override
	public boolean isWebLink() {
		// Always false, unlike Clip, whose flag comes from the XML.
		return false;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
