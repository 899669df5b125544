package com.alvotra.livefootball.v2.model;

import a.a.a.b_2;
import a.a.a.q;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

/**
 * A scheduled fixture read from XML.
 */
public class Fixture {	

	private b_2 daySchedule;
	private String competitionId;
	private String competitionName;
	private String homeTeamName;	
	private String awayTeamName;	
	private q startTime;
	
	public b_2 getDaySchedule() {
		return daySchedule;
	}

	public void setDaySchedule(b_2 dayTime) {
		this.daySchedule = dayTime;
	}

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

	public String getHomeTeamName() {
		return homeTeamName;
	}

	public void setHomeTeamName(String name) {
		this.homeTeamName = name;
	}

	public String getAwayTeamName() {
		return awayTeamName;
	}

	public void setAwayTeamName(String name) {
		this.awayTeamName = name;
	}

	public q getStartTime() {
		return startTime;
	}

	public void setStartTime(q time) {
		this.startTime = time;
	}

	public static final ElementReader createParser() {
		return new FixtureParser();
	}

	static class FixtureParser implements ElementReader {

		/**
		 * Each parser instance builds this formatter once and reuses it for every DaySchedule it
		 * reads.
		 */
		a.a.a.e.b formatter;

		public FixtureParser(){
			// Pattern: four-digit year, month and day, a literal T, 24-hour time to seconds, then
			// a zone offset.
			formatter = a.a.a.e.a_2.a("yyyy-MM-dd'T'HH:mm:ssZ");
		}

		@Override
		public Object read(Element node) {
			Fixture obj = null;

			// DaySchedule is parsed with the formatter and StartTime without it. If either parse
			// throws, read returns null.
			try {
				obj = new Fixture();
				obj.setCompetitionId(XmlHelper.getText(node, "CompetitionID").trim());
				obj.setCompetitionName(XmlHelper.getText(node, "CompetitionName").trim());
				obj.setDaySchedule(b_2.a(XmlHelper.getText(node, "DaySchedule").trim(), formatter));
				obj.setHomeTeamName(XmlHelper.getText(node, "HomeTeamName").trim());
				obj.setAwayTeamName(XmlHelper.getText(node, "AwayTeamName").trim());
				obj.setStartTime(q.a(XmlHelper.getText(node, "StartTime").trim()));
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
