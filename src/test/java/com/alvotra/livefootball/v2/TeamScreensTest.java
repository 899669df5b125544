/*
 * Tests the navigation drawer's team and competition panels. From the main screen it opens a
 * panel, picks an entry and builds TeamActivity or CompetitionActivity from the intent that was
 * started. It recreates each screen to check that its pages keep their team or competition. A
 * second test searches teams and competitions by keyword from a TeamActivity's gallery drawer. The
 * helpers reach the list inside a panel and return the intent started by a tap.
 */
package com.alvotra.livefootball.v2;

import static com.alvotra.livefootball.v2.FeedFragmentsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.alvotra.livefootball.FeedTestBase;
import com.alvotra.livefootball.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest extends FeedTestBase {

	private static ListView shown(View drawer, int panel) {
		// A panel's first child is its list.
		return (ListView) ((ViewGroup) drawer.findViewById(panel)).getChildAt(0);
	}

	private static void click(View drawer, int button) {
		drawer.findViewById(button).performClick();
	}

	private static Intent pick(View drawer, int panel, int position) {
		shown(drawer, panel).performItemClick(null, position, 0);
		// The drawer view's context is the activity that started the intent.
		return shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
	}

	@Test
	public void drawerOpensTeamAndCompetitionScreens() throws Exception {
		LiveFootballActivity main = MainScreenTest.openMainScreen();
		// This throws away the intent started while the main screen opened, so the next pick reads
		// the drawer's intent.
		shadowOf(main).getNextStartedActivity();
		View drawer = main.drawerFragment.getView();
		click(drawer, R.id.btnPopularTeam);
		settle();
		assertEquals(List.of("Arsenal", "Real Madrid", "Bayern Munich"), rows(shown(drawer, R.id.pnlPopularTeam)));
		// Position 1 of the popular teams is Real Madrid.
		ActivityController<TeamActivity> teamScreen = Robolectric.buildActivity(TeamActivity.class, pick(drawer, R.id.pnlPopularTeam, 1)).setup();
		// a rotation recreates the screen and its pages, which keep their team
		TeamActivity team = teamScreen.recreate().get();
		settle();
		assertEquals("Real Madrid", team.getActionBar().getTitle());
		// All four match rows on the team's first page name Real Madrid.
		assertEquals(4, rows(list(page(team, 0))).size());
		rows(list(page(team, 0))).forEach(row -> assertTrue(row, row.contains("Real Madrid")));
		team.tabIndicator.setCurrentItem(1);
		settle();
		assertEquals(List.of("La Liga"), rows(list(page(team, 1)))); // LeagueFragment sends TeamName

		click(drawer, R.id.btnPopularCompetition);
		settle();
		CompetitionActivity competition = Robolectric.buildActivity(CompetitionActivity.class, pick(drawer, R.id.pnlPopularCompetition, 0)).setup().recreate().get();
		settle();
		assertEquals("Premier League", competition.getActionBar().getTitle());
		ListView matches = list(page(competition, 0));
		assertEquals(5, rows(matches).size());
		rows(matches).forEach(row -> assertTrue(row, row.startsWith("Premier League | ")));
		competition.tabIndicator.setCurrentItem(1);
		settle();
		assertEquals(List.of("Premier League"), rows(list(page(competition, 1)))); // CompetitionFilterFragment
		// A query filters the competition's matches and moves the pager back to page 0.
		competition.searchView.setQuery("liverpool", true);
		settle();
		assertEquals(0, competition.pager.getCurrentItem());
		// matches is the same ListView found before the query, so the filtered rows are shown in
		// that same list.
		assertEquals(4, rows(matches).size());
		rows(matches).forEach(row -> assertTrue(row, row.contains("Liverpool")));
		competition.onQueryTextSubmit("  ");
		assertEquals(competition.getString(R.string.lfb_searchquery_empty_error), ShadowToast.getTextOfLatestToast());
		// The blank query keeps the 4 filtered rows.
		assertEquals(4, rows(matches).size());
	}

	@Test
	public void drawerSearchesTeamsOrCompetitionsByKeyword() throws Exception {
		setUpBehindLicence();
		View drawer = open(TeamActivity.class, "t1", "Arsenal").galleryFragment.getView();
		click(drawer, R.id.btnPopularTeam);
		assertEquals(List.of("Real Madrid"), search(drawer, " real madrid ")); // Pattern "real%madrid"
		((Spinner) drawer.findViewById(R.id.spSearchCategory)).setSelection(1);
		assertEquals(List.of("Premier League", "Champions League"), search(drawer, "league"));
		click(drawer, R.id.btnPopularCompetition);
		// A second click closes the panel again and also hides the search results.
		click(drawer, R.id.btnPopularCompetition);
		assertEquals(View.GONE, drawer.findViewById(R.id.pnlPopularCompetition).getVisibility());
		assertEquals(View.GONE, drawer.findViewById(R.id.pnlSearchResult).getVisibility());
	}

	private static List<String> search(View drawer, String query) throws Exception {
		((EditText) drawer.findViewById(R.id.txtSearchQuery)).setText(query);
		// Settling between typing and the click lets the text reach the drawer before the search
		// reads it.
		settle();
		click(drawer, R.id.btnSearch);
		settle();
		return rows(shown(drawer, R.id.pnlSearchResult));
	}
}
