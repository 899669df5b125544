/*
 * Robolectric tests of screen-view tracking. They read hits from the static Tracker.HITS list and
 * check that the main screen and the clip player each send a screenview under their class name.
 * They also check that the application builds only the app tracker, and builds it once.
 */
package com.alvotra.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private static boolean sent(String screen) {
		// Hits can be added from other threads while the list is scanned, so the scan holds the
		// list's lock.
		synchronized (Tracker.HITS) {
			for (Tracker.Hit hit : Tracker.HITS) {
				// &t carries the hit type, and only screenview hits count, so other events for the
				// same screen don't end the wait.
				if (screen.equals(hit.screenName) && "screenview".equals(hit.params.get("&t"))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void screensSendAScreenViewUnderTheirClassName() throws Exception {
		// The list is static, so clearing it keeps out hits left over from other tests.
		Tracker.HITS.clear();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvotra.livefootball");
		com.alvotra.livefootball.v2.LiveFootballActivity main = Robolectric
				.buildActivity(com.alvotra.livefootball.v2.LiveFootballActivity.class, launch).create().get();
		FeedTestBase.waitFor(() -> sent("LiveFootballActivity"));
		main.openFootballClip("https://www.youtube.com/embed/abc123");
		Robolectric.buildActivity(FootballClipActivity.class, shadowOf(main).getNextStartedActivity()).create();
		FeedTestBase.waitFor(() -> sent("FootballClipActivity"));
	}

	@Test
	public void appTrackerIsBuiltFromItsXmlOnceAndOtherIdsGiveNone() {
		AnalyticsSampleApp app = (AnalyticsSampleApp) RuntimeEnvironment.getApplication();
		Tracker tracker = app.getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER);
		assertEquals("UA-00000000-0", tracker.getTrackingId());
		// The same instance on a second call shows that the tracker is cached, not rebuilt.
		assertSame(tracker, app.getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER));
		assertNull(app.getTracker(AnalyticsSampleApp.TrackerId.GLOBAL_TRACKER));
		assertNull(app.getTracker(AnalyticsSampleApp.TrackerId.ECOMMERCE_TRACKER));
	}
}
