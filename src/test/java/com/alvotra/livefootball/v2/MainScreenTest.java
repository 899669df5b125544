/*
 * Robolectric tests of the main screen, of DeviceInfo.init when Wi-Fi cannot be switched on, and
 * of announcement loading. openMainScreen runs the ads-configuration fetch by hand and waits for
 * it. It then builds LiveFootballActivity, sets its private configLoaded flag and calls its
 * private setupViews by reflection, and drives the screen to visible. TeamScreensTest reuses this
 * helper. The main-screen test clears the AdsConfig singleton to show that the fetched values were
 * stored, then walks every tab, the search box and the drawer.
 */
package com.alvotra.livefootball.v2;

import static com.alvotra.livefootball.v2.FeedFragmentsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.alvotra.livefootball.FeedTestBase;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.cache.AdsConfig;
import com.alvotra.livefootball.v2.cache.DeviceInfo;

import java.lang.reflect.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends FeedTestBase {

	/** What onCreate does past its licence check: the ads configuration task, then its listener. */
	static LiveFootballActivity openMainScreen() throws Exception {
		setUpBehindLicence();
		ZippedRequestTask task = new ZippedRequestTask();
		// The URL is decoded at run time from CryptoUtil's encoded strings. The listener copies
		// only the first parsed item into the existing AdsConfig singleton rather than replacing
		// it.
		task.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.adsConfigUrl));
		task.setRootName("AdsConfiguration");
		task.setParser(AdsConfig.getReader());
		task.setListener(result -> AdsConfig.getInstance().copyFrom((AdsConfig) result.getItems().get(0)));
		task.execute();
		// This runs before the activity is built, so the listener has already filled AdsConfig
		// when the screen reads it.
		settle();

		ActivityController<LiveFootballActivity> screen = Robolectric.buildActivity(LiveFootballActivity.class).create();
		Field loaded = LiveFootballActivity.class.getDeclaredField("configLoaded");
		loaded.setAccessible(true);
		// create() only runs onCreate, which stops at the licence check. The flag is therefore set
		// and setupViews is called by hand, in that order, before the screen goes on to start and
		// resume.
		loaded.set(screen.get(), true);
		Method setupViews = LiveFootballActivity.class.getDeclaredMethod("setupViews");
		setupViews.setAccessible(true);
		setupViews.invoke(screen.get());
		// The options menu is rebuilt only after setupViews has run and the screen is visible.
		screen.start().resume().visible().get().invalidateOptionsMenu();
		settle();
		return screen.get();
	}

	@Test
	public void mainScreenBehindLicence() throws Exception {
		LiveFootballActivity main = openMainScreen();
		Field ads = AdsConfig.class.getDeclaredField("instance");
		ads.setAccessible(true);
		// Setting the static field to null drops the singleton, so load must rebuild it from what
		// copyFrom stored. The 20 can then only come from the fetched configuration.
		ads.set(null, null);
		AdsConfig.load(main); // reads back what copyFrom saved
		assertEquals(20, AdsConfig.getInstance().getTotalClipPerDay());

		assertEquals("HIGHLIGHTS | NEWS | RELATES | SCHEDULES | FUNNY", text(main.tabIndicator));
		String[] firstRows = {"Premier League | Arsenal   2-1   Chelsea", "Arsenal top the table",
				"Arsenal training ahead of the derby", "Premier League", "Chelsea mascot dance"};
		// Each pass selects tab i and checks the first row of that tab's page. The loop ends on
		// index 4, which is why the action bar title is FUNNY afterwards.
		for (int i = 0; i < firstRows.length; i++) {
			main.tabIndicator.setCurrentItem(i);
			settle();
			assertEquals(firstRows[i], rows(list(page(main, i))).get(0));
		}
		assertEquals("FUNNY", main.getActionBar().getTitle());
		// The first activity started while the screen opened carries this Title extra.
		// TeamScreensTest throws the same intent away before its own picks.
		assertEquals("New season fixtures", shadowOf(main).getNextStartedActivity().getStringExtra("Title"));

		main.tabIndicator.setCurrentItem(2);
		main.searchView.setQuery("arsenal", true);
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchRelatesActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("arsenal", search.getStringExtra("QUERY_PATTERN"));
		// A blank query starts nothing and only shows the empty-query toast.
		main.onQueryTextSubmit("  ");
		assertEquals(main.getString(R.string.lfb_searchquery_empty_error), ShadowToast.getTextOfLatestToast());

		// The drawer fragment's view must sit directly inside drawer_gallery, not deeper in the
		// layout.
		assertSame(main.findViewById(R.id.drawer_gallery), main.drawerFragment.getView().getParent());
	}

	@Test
	public void setUpGoesOnWhenWifiCannotBeTurnedOn() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
		shadowOf(wifi).setWifiModifiable(false);
		// init runs on a daemon thread joined for at most 15 seconds. A hang then fails the
		// assertion instead of blocking the test run, and the stuck thread cannot keep the JVM
		// alive.
		Thread init = new Thread(() -> DeviceInfo.init(RuntimeEnvironment.getApplication()));
		init.setDaemon(true);
		init.start();
		init.join(15000);
		assertFalse(init.isAlive());
		assertNotNull(DeviceInfo.getInstance());
	}

	@Test
	public void announcementIsAskedForByTheCachedDateCreated() throws Exception {
		setUpBehindLicence();
		LiveFootballActivity main = Robolectric.buildActivity(LiveFootballActivity.class).create().get();
		String dir = main.getFilesDir().getAbsolutePath();
		// Both calls pass the files directory as the cache location. Only the first finds a newer
		// announcement and opens AnnouncementActivity.
		main.loadAnnouncement(dir);
		settle();
		assertEquals(AnnouncementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.loadAnnouncement(dir);
		settle();
		assertNull(shadowOf(main).getNextStartedActivity()); // nothing newer than the cached one
	}
}
