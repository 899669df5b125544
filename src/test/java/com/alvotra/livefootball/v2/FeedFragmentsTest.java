/*
 * Tests v2's feed fragments against the feed server: highlights paging, refresh and source filter,
 * clip and news feeds, the grouped schedule, and the empty and failed panels. show() hosts a
 * fragment in the base activity and refreshes it as a pager would, and open() starts a screen with
 * key and name extras. Both settle before returning. Rows are flattened by text() into label
 * strings joined by " | ". Each test first runs setUpBehindLicence, because no licence check runs
 * here to do it.
 */
package com.alvotra.livefootball.v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.FeedTestBase;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.fragments.*;
import com.alvotra.livefootball.v2.fragments.FeedFragment.FeedType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentsTest extends FeedTestBase {
	/** The rows after the header, each row's labels joined by " | ". */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// The adapter's count includes header views, so the loop starts after them.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.add(text(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/**
	 * A TextView gives its own text, and any other view that is not a group gives an empty string.
	 * For labels "Premier League", "" and "Chelsea   1-3   Liverpool", the empty one adds no
	 * separator, giving "Premier League | Chelsea   1-3   Liverpool".
	 */
	static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			sb.append(sb.length() > 0 && !t.isEmpty() ? " | " : "").append(t);
		}
		return sb.toString();
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_football_match);
	}

	static Fragment page(Activity a, int index) {
		// This is the tag FragmentPagerAdapter gives a page; the result is null if that page has
		// not been created yet.
		return a.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	static <T extends Activity> T open(Class<T> screen, String key, String name) throws Exception {
		T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("KEY_ARG", key).putExtra("NAME_ARG", name)).setup().get();
		settle();
		return activity;
	}

	/** Shows a feed in the app's base activity, as a pager shows a page. */
	static <T extends FeedFragment> T show(T fragment) throws Exception {
		BaseFragmentActivity a = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running the transaction at once creates the fragment's view before onRefresh needs it.
		a.getSupportFragmentManager().executePendingTransactions();
		// No pager is involved, so the first load is started by hand.
		fragment.onRefresh();
		settle();
		return fragment;
	}

	static void scrollToEnd(ListView lv) throws Exception {
		lv.setSelection(lv.getCount() - 1);
		settle();
	}

	@Test
	public void highlightsPageRefreshAndFilterBySource() throws Exception {
		setUpBehindLicence();
		HighlightsFragment f = show(new HighlightsFragment());
		ListView lv = list(f);
		// The first page has five rows; a scroll adds the next page, and refreshing goes back to
		// five.
		assertEquals(5, rows(lv).size());
		scrollToEnd(lv);
		assertEquals("Premier League | Chelsea   1-3   Liverpool", rows(lv).get(5));
		((PullToRefreshListView) lv).setRefreshing();
		settle();
		assertEquals(5, rows(lv).size());

		// Clicking a row's top panel opens the source picker as a dialog fragment.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.pnlTop).performClick();
		f.getFragmentManager().executePendingTransactions();
		String tag = "SelectSourceDialogFragment:DIALOG_FRAGMENT_TAG";
		ListView sources = (ListView) f.getFragmentManager().findFragmentByTag(tag).getView();
		assertEquals(List.of("ALL", "Club Channel", "League Channel"), rows(sources));
		// Index 2 is "League Channel"; picking it dismisses the dialog and reloads the feed for
		// that source only.
		sources.getAdapter().getView(2, null, sources).performClick();
		settle();
		assertNull(f.getFragmentManager().findFragmentByTag(tag));
		assertEquals("La Liga | Real Madrid   3-0   Barcelona", rows(lv).get(0));
		scrollToEnd(lv);
		assertEquals("Champions League | Barcelona   3-2   Liverpool", rows(lv).get(5)); // the source's last match
	}

	@Test
	public void clipFeedsListAndNewsOpensTheArticle() throws Exception {
		setUpBehindLicence();
		ListView relates = list(show(FeedFragment.create(FeedType.FRAGMENT_TYPE_RELATE)));
		scrollToEnd(relates);
		// At least seven related clips show after one scroll.
		assertEquals("Arsenal season review", rows(relates).get(6));
		assertEquals("Arsenal late winner", rows(list(show(FeedFragment.create(FeedType.FRAGMENT_TYPE_GOAL)))).get(0));

		FeedFragment news = show(FeedFragment.create(FeedType.FRAGMENT_TYPE_NEWS));
		ListView lv = list(news);
		assertEquals(List.of("Arsenal top the table", "Real Madrid sign a striker", "Champions League draw made"), rows(lv));
		HighlightCache.setLoading(true); // the ads gate open
		shadowOf(lv).performItemClick(2);
		// Set back at once: the flag is set through a static call, so it would otherwise stay set
		// for later tests.
		HighlightCache.setLoading(false);
		Intent article = shadowOf(news.getActivity()).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		// List position 2 gives article index 1, one less, because the header takes position 0.
		assertEquals(1, article.getIntExtra("SELECTED_ARTICLE_INDEX", -1));
		assertEquals(3, NewsActivity.articles.size());
	}

	@Test
	public void scheduleGroupsFixturesByCompetition() throws Exception {
		setUpBehindLicence();
		ExpandableListView el = (ExpandableListView) list(show(new ScheduleFragment()));
		// Groups start collapsed, so rows lists only the competitions.
		assertEquals(List.of("Premier League", "La Liga"), rows(el));
		assertEquals(4, el.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(3, el.getExpandableListAdapter().getChildrenCount(1));
		el.expandGroup(0);
		// After group 0 is expanded, row 1 is its first fixture.
		assertTrue(rows(el).get(1).endsWith("  |  15:00 | Arsenal | Liverpool"));
	}

	@Test
	public void emptyOrFailedFeedShowsNoItemPanelAndError() throws Exception {
		setUpBehindLicence();
		for (int failed = 0; failed < 2; failed++) {
			// On the first pass the server is up and the team has no items; on the second pass it
			// has been stopped, so the load fails.
			TeamActivity team = open(TeamActivity.class, "t9", "Nobody");
			assertEquals(View.VISIBLE, page(team, 0).getView().findViewById(R.id.pnlNoItem).getVisibility());
			// Toasts are not reset between passes; on the first pass none has been shown yet.
			assertEquals(failed == 1 ? team.getString(R.string.lfb_asynload_error) : null, ShadowToast.getTextOfLatestToast());
			// The second page is created when selected, and settle lets its load finish.
			team.tabIndicator.setCurrentItem(1);
			settle();
			assertEquals(View.VISIBLE, page(team, 1).getView().findViewById(R.id.lbNoItem).getVisibility());
			server.stop();
		}
	}
}
