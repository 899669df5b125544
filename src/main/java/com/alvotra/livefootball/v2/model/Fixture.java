/*
 * Represents a scheduled match: the day as a Joda DateTime, the competition, both team names and a
 * start LocalTime. FixtureParser, created by createParser, builds its date formatter once in the
 * constructor and reuses it for every read. It parses DaySchedule with that formatter and
 * StartTime with LocalTime.parse.
 */
package com.alvotra.livefootball.v2.model;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;

public class Fixture {	

	private DateTime daySchedule;
	private String competitionId;
	private String competitionName;
	private String homeTeamName;	
	private String awayTeamName;	
	private LocalTime startTime;
	
	public DateTime getDaySchedule() {
		return daySchedule;
	}

	public void setDaySchedule(DateTime dayTime) {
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

	public LocalTime getStartTime() {
		return startTime;
	}

	public void setStartTime(LocalTime time) {
		this.startTime = time;
	}

	public static final ElementReader createParser() {
		return new FixtureParser();
	}

	static class FixtureParser implements ElementReader {

		/**
		 * Joda formatters are immutable, so one instance serves every read by this parser.
		 */
		DateTimeFormatter formatter;

		public FixtureParser(){
			// The trailing Z expects a zone offset such as +0100 right after the seconds. Text
			// without an offset does not match this pattern.
			formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
		}

		@Override
		public Object read(Element node) {
			Fixture obj = null;

			// If any field fails to parse, the exception is printed and null is returned instead
			// of a partly filled Fixture.
			try {
				obj = new Fixture();
				obj.setCompetitionId(XmlHelper.getText(node, "CompetitionID").trim());
				obj.setCompetitionName(XmlHelper.getText(node, "CompetitionName").trim());
				obj.setDaySchedule(formatter.parseDateTime(XmlHelper.getText(node, "DaySchedule").trim()));
				obj.setHomeTeamName(XmlHelper.getText(node, "HomeTeamName").trim());
				obj.setAwayTeamName(XmlHelper.getText(node, "AwayTeamName").trim());
				// LocalTime.parse expects ISO local time text such as 20:45 or 20:45:00. Other
				// formats throw and make the result null.
				obj.setStartTime(LocalTime.parse(XmlHelper.getText(node, "StartTime").trim()));
			} catch (Exception ex) {
				ex.printStackTrace();
				obj = null;
			}

			return obj;
		}
	}
}
