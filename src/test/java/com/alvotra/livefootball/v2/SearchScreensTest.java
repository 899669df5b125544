/*
 * Tests the five search screens, which are all SearchHighlightsActivity or its subclasses, against
 * the test server. open starts a screen with QUERY_PATTERN and waits until its list holds the
 * expected number of rows. row renders a single row through the adapter to read its title.
 * scrollToEnd lays the list out and selects its last row so that the next page is fetched.
 * NewsActivityTest reuses open and list.
 */
package com.alvotra.livefootball.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotra.livefootball.FeedTestBase;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.model.Clip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends FeedTestBase {

	/** Opens a search screen as the feed fragments do, with QUERY_PATTERN, and waits for its first page. */
	static <T extends SearchHighlightsActivity> T open(Class<T> type, String query, int rows) throws Exception {
		setUpBehindLicence();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("QUERY_PATTERN", query);
		// setup() takes the screen through create, start, resume and visible.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		// The first page loads asynchronously, so the test waits for the row count the server
		// gives for this query rather than for a fixed delay.
		waitFor(() -> list(screen).getCount() == rows);
		return screen;
	}

	static ListView list(SearchHighlightsActivity screen) {
		return screen.findViewById(R.id.lv_football_match);
	}

	static String row(SearchHighlightsActivity screen, int i) {
		ListView lv = list(screen);
		// Passing a null convertView makes the adapter build a new row, so rows that have not been
		// laid out can still be read.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.lb_title)).getText().toString();
	}

	static void scrollToEnd(SearchHighlightsActivity screen, int rows) throws Exception {
		ListView lv = list(screen);
		// Without a layout the list has no size, and selecting the last row could not bring the
		// end of the list into view.
		lv.layout(0, 0, 480, 800);
		lv.setSelection(lv.getCount() - 1);
		waitFor(() -> lv.getCount() == rows);
	}

	@Test
	public void eachSearchScreenListsWhatTheServerFoundForTheQuery() throws Exception {
		// Each case lists the screen class, the title "<kind>: <query>", the row count for "a" and
		// the title of the first row.
		Object[][] cases = {{SearchHighlightsActivity.class, "Highlights: a", 5, "Arsenal   2-1   Chelsea"},
				{SearchRelatesActivity.class, "Relates: a", 5, "Arsenal training ahead of the derby"},
				{SearchNewsActivity.class, "News: a", 3, "Arsenal top the table"},
				{SearchGoalActivity.class, "Goal: a", 2, "Arsenal late winner"},
				{SearchFunnyActivity.class, "Funny: a", 3, "Chelsea mascot dance"}};
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			SearchHighlightsActivity screen = open((Class<SearchHighlightsActivity>) c[0], "a", (Integer) c[2]);
			assertEquals(c[1], screen.getActionBar().getTitle());
			assertEquals(c[3], row(screen, 0));
		}
	}

	@Test
	public void scrollingToTheEndFetchesTheNextPageAfterTheLastRow() throws Exception {
		SearchHighlightsActivity highlights = open(SearchHighlightsActivity.class, "a", 5);
		// The highlights list grows from 5 to 10 rows, and row 5 is the first row of the second
		// page.
		scrollToEnd(highlights, 10);
		assertEquals("Chelsea   1-3   Liverpool", row(highlights, 5));
		// the next page keeps the first page's pattern (trimmed), not the query as typed
		SearchRelatesActivity relates = open(SearchRelatesActivity.class, " a ", 5);
		// The relates screen opened with " a " gets one more row, and that row matches the page
		// fetched for the trimmed "a".
		scrollToEnd(relates, 6);
		assertEquals("Arsenal season review", row(relates, 5));
	}

	@Test
	public void blankQueryKeepsTheListAndANewQueryReplacesIt() throws Exception {
		SearchRelatesActivity screen = open(SearchRelatesActivity.class, "a", 5);
		screen.onQueryTextSubmit("  ");
		assertEquals(screen.getString(R.string.lfb_searchquery_empty_error), ShadowToast.getTextOfLatestToast());
		// The blank query left the earlier 5 rows in place.
		assertEquals(5, list(screen).getCount());

		View empty = screen.findViewById(R.id.pnlNoItem);
		screen.searchView.setQuery("zzz", true);
		// "zzz" finds nothing. The list empties and the no-item panel appears; the next query that
		// finds rows hides the panel again.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, list(screen).getCount());

		screen.searchView.setQuery("munich", true);
		waitFor(() -> list(screen).getCount() == 2);
		// The title follows the newest query.
		assertEquals("Relates: munich", screen.getActionBar().getTitle());
		assertEquals("Real Madrid arrive in Munich", row(screen, 0));
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void tappedArticleOpensNewsActivityOnIt() throws Exception {
		SearchNewsActivity screen = open(SearchNewsActivity.class, "a", 3);
		ListView lv = list(screen);
		HighlightCache.setLoading(false);
		lv.performItemClick(lv.getChildAt(0), 1, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		// With the loading flag off, the tap starts nothing and shows the wait-for-ads toast.
		assertEquals(screen.getString(R.string.lfb_waitforadsloaded), ShadowToast.getTextOfLatestToast());

		HighlightCache.setLoading(true);
		try {
			lv.performItemClick(lv.getChildAt(0), 1, 0);
		} finally {
			HighlightCache.setLoading(false);
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("SELECTED_ARTICLE_INDEX", -1));
		assertEquals("a", next.getStringExtra("SELECTED_PATTERN_SEARCH"));
		// The tap also fills the static NewsActivity.articles list that NewsActivity pages
		// through.
		assertEquals("http://feeds.example/news/v9.html", ((Clip) NewsActivity.articles.get(1)).getUrl());
	}
}
