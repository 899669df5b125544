/*
 * Builds a highlights query from its flags and ids, then downloads and reads Highlight records
 * through CallbackTask.downloadList. The setters must be called before the task runs.
 */
package com.alvotra.livefootball.task;

import com.alvotra.livefootball.model.Highlight;
import com.alvotra.livefootball.model.SearchResult;

public class HighlightsTask extends CallbackTask {

	private String matchRel;
	private String teamId;
	private String competitionId;
	private boolean popularTeam;
	private boolean popularCompetition;
	private boolean last24Hours;

	public HighlightsTask() {
		popularTeam = false;
		popularCompetition = false;
		last24Hours = false;
	}

	@Override
	protected Object doInBackground(Object... voids) {
		return loadHighlights();
	}

	protected SearchResult loadHighlights(Void... voids) {

		String url = "http://feeds.example/LiveFootball/GetAllLatestHighLights.ashx";

		// The flags pick the base endpoint by precedence: popularTeam wins over
		// popularCompetition, which wins over last24Hours; with none set the all-latest endpoint
		// stays.
		if (popularTeam) {
			url = "http://feeds.example/LiveFootball/GetLatestHighLightsPopularTeam.ashx";
		} else if (popularCompetition) {
			url = "http://feeds.example/LiveFootball/GetLatestHighLightsPopularCompetition.ashx";
		} else if (last24Hours) {
			url = "http://feeds.example/LiveFootball/Request24hClip.ashx";
		}

		// matchRel is appended as a query to whichever base was chosen, but a teamId or
		// competitionId replaces the URL outright and discards the flags; for example popularTeam
		// with teamId 42 requests the team-match endpoint with TeamID=42. matchRel wins over
		// teamId, which wins over competitionId.
		if (this.matchRel != null) {
			url = new StringBuilder(url).append("?MatchRel=").append(matchRel).toString();
		}

		else if (this.teamId != null) {
			url = "http://feeds.example/LiveFootball/RequestMatchForTeam.ashx?TeamID=" + teamId;
		}

		else if (this.competitionId != null) {
			url = "http://feeds.example/LiveFootball/RequestMatchForCompetition.ashx?CompetitionID=" + competitionId;
		}

		return downloadList(url, "Highlight", Highlight.getReader());
	}

	public String getMatchRel() {
		return matchRel;
	}

	public void setMatchRel(String matchRel) {
		this.matchRel = matchRel;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public void setPopularTeam(boolean popularTeam) {
		this.popularTeam = popularTeam;
	}

	public void setPopularCompetition(boolean popularCompetition) {
		this.popularCompetition = popularCompetition;
	}

	public void setLast24Hours(boolean last24Hours) {
		this.last24Hours = last24Hours;
	}

}
