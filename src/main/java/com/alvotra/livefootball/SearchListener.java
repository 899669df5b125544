/*
 * Receives the id and name of the tapped team or competition.
 */
package com.alvotra.livefootball;

public interface SearchListener {
    public void onTeamSelected(String teamId, String teamName);

    public void onCompetitionSelected(String competitionId, String competitionName);
}
