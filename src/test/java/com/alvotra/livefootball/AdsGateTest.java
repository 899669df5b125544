/*
 * Robolectric tests of the gate that decides when clips may open. They cover the web clip screen's
 * lifecycle, a highlight row that opens its clip only after the ad flow has set HighlightCache
 * loading, and the refresh counts at which showAdIfDue shows an ad. HighlightCache is static, so
 * before every test the loading flag is turned off and the count reset. The idleFor, tap and
 * shownAt helpers drive the main looper and read the outcome from started intents, toasts and the
 * cache.
 */
package com.alvotra.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alvotra.livefootball.v2.LiveFootballClipActivity;
import com.alvotra.livefootball.v2.TeamActivity;
import com.alvotra.livefootball.v2.cache.AdsConfig;
import com.alvotra.livefootball.v2.cache.HighlightCache;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsGateTest extends FeedTestBase {

	@Before
	public void resetAdFlow() {
		setUpBehindLicence();
		HighlightCache.setLoading(false);
		HighlightCache.resetRefreshCount();
	}

	static void idleFor(long millis) {
		// Runs the main-looper tasks that fall due within that span of virtual time, so
		// timer-driven code moves forward only through this call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void webClipLoadsItsUrlFinishesWithoutOneAndHomeClosesIt() {
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		host.openLiveClip("http://feeds.example/news/v8.html");
		// The host only records the intent it started, so the clip screen is built from that
		// intent by hand.
		ActivityController<LiveFootballClipActivity> screen = Robolectric.buildActivity(LiveFootballClipActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		LiveFootballClipActivity clip = screen.get();
		WebView page = (WebView) clip.findViewById(R.id.webView);
		assertEquals("http://feeds.example/news/v8.html", shadowOf(page).getLastLoadedUrl());
		assertFalse(clip.isFinishing());
		// leaving the screen pauses the page, coming back resumes it
		screen.pause().resume();
		assertTrue(shadowOf(page).wasOnPauseCalled() && shadowOf(page).wasOnResumeCalled());
		shadowOf(clip).clickMenuItem(android.R.id.home);
		assertTrue(clip.isFinishing());
		// An intent with no url makes the screen finish as soon as it is set up.
		assertTrue(Robolectric.buildActivity(LiveFootballClipActivity.class,
				new Intent(host, LiveFootballClipActivity.class)).setup().get().isFinishing());
	}

	/** Taps the list row: the clip it opened, or null. */
	static String tap(Activity activity, ListView list, int position) {
		ShadowToast.reset();
		// performItemClick needs a view, so the adapter's row view for that position is built and
		// passed in.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// When nothing was started, the tap must have been refused with the wait-for-ads toast, or
		// the assertion fails.
		if (next == null) {
			assertEquals(activity.getString(R.string.lfb_waitforadsloaded), ShadowToast.getTextOfLatestToast());
			return null;
		}
		// The clip link travels as the first element of a string-array extra.
		return next.getStringArrayExtra("____VIDEO_LINK")[0];
	}

	@Test
	public void highlightRowOpensItsClipOnlyOnceTheAdFlowHasRun() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class).putExtra("KEY_ARG", "t1");
		TeamActivity team = Robolectric.buildActivity(TeamActivity.class, intent).setup().visible().get();
		ViewPager pager = (ViewPager) team.findViewById(R.id.pager);
		// Gives the pager time to attach its first page before the list is polled.
		idleFor(600);
		waitFor(() -> {
			View page = team.getPagerFragment(pager, 0).getView();
			// At least two rows are needed because the taps below use position 1.
			return page != null && ((ListView) page.findViewById(R.id.lv_football_match)).getCount() > 1;
		});
		ListView list = (ListView) team.getPagerFragment(pager, 0).getView().findViewById(R.id.lv_football_match);
		// Before any ad flow has run, the tap is refused.
		assertNull(tap(team, list, 1));
		// the main screen's timer: one second on, the first count lets clips open
		team.startAdTimer();
		idleFor(1000);
		assertEquals("http://feeds.example/clip/m1.html", tap(team, list, 1));
		// back from the clip: closed until the next due ad (AdMob, which never fills) has reported
		shadowOf(team).receiveResult(new Intent(team, FootballClipActivity.class), Activity.RESULT_OK, null);
		assertNull(tap(team, list, 1));
		// Three seconds of looper time are enough for that report to come back.
		idleFor(3000);
		assertEquals("http://feeds.example/clip/m1.html", tap(team, list, 1));
	}

	@Test
	public void showAdIfDueShowsAtTheConfiguredCountsAndAlwaysReopensClips() {
		BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		AdsConfig config = AdsConfig.getInstance();
		config.setAdmobEnabled(true);
		config.setShowAdsAfter(3);
		// In these expectations no count below showAdsAfter shows an ad. From 3 on, secondaryAds
		// sets the spacing: 2 gives every second count and 0 gives every count.
		assertEquals("3 5 7", shownAt(activity, 2));
		assertEquals("3 4 5 6 7", shownAt(activity, 0));
		// no provider enabled: counting goes on as if a clip was viewed
		config.setAdmobEnabled(false);
		assertEquals("", shownAt(activity, 2));
		// the ad-free period: clips open without an ad
		com.alvotra.livefootball.v2.cache.AppConfig.getInstance().resetPeriod();
		HighlightCache.setLoading(false);
		activity.showAdIfDue();
		// Loading is set on this path too, so clips reopen whichever branch showAdIfDue takes.
		assertTrue(HighlightCache.isLoading());
	}

	/** The counts 0..7 at which showAdIfDue showed an ad rather than advancing the count. */
	static String shownAt(BaseFragmentActivity activity, int secondaryAds) {
		AdsConfig.getInstance().setSecondaryAds(secondaryAds);
		StringBuilder shown = new StringBuilder();
		for (int count = 0; count < 8; count++) {
			// Rebuilding the count from zero each round keeps the rounds independent.
			HighlightCache.resetRefreshCount();
			for (int i = 0; i < count; i++) {
				HighlightCache.incrementRefreshCount();
			}
			HighlightCache.setLoading(false);
			activity.showAdIfDue();
			// Runs posted work so that any ad callback has finished before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("loading after count " + count, HighlightCache.isLoading());
			// A count that is unchanged after showAdIfDue counts as shown, because a skipped ad
			// advances the count, as the provider-off case shows.
			if (HighlightCache.getRefreshCount() == count) {
				shown.append(shown.length() > 0 ? " " : "").append(count);
			}
		}
		return shown.toString();
	}
}
