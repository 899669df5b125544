/*
 * Drives v1's main screen against the feed server: the highlights grid and its paging, menu
 * filters, drawer search and popular lists, the promotion and update dialogs, and the ads banner.
 * Each test goes through launch(), which rebuilds the activity and settles all loads. Files
 * written into the app's files directory stay between launches within a test, which is how cached
 * config and announcements are staged. Helpers turn grid and drawer rows into strings such as
 * "Arsenal 2-1 Chelsea | Premier League".
 */
package com.alvotra.livefootball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** v1's main screen: highlights grid, drawer search, promotion and update prompt,
 * the server's app version and ads switch. */
@RunWith(RobolectricTestRunner.class)
public class V1MainScreenTest extends FeedTestBase {
	/**
	 * Replaced on every launch(); earlier instances are left as they are.
	 */
	private LiveFootballActivity activity;
	private GridView grid;

	private void launch() throws Exception {
		// startFeed already cleared this, but a second launch in the same test must reread the
		// config.properties written in between.
		clear(com.alvotra.config.AppConfig.class, "instance");
		activity = Robolectric.buildActivity(LiveFootballActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridMatch);
		// The activity starts its loads while being created; settle waits until they have
		// delivered.
		settle();
	}

	private String row(int i) {
		// Rendering with a null convertView builds a fresh row each call, so any index can be read
		// without scrolling.
		View v = grid.getAdapter().getView(i, null, grid);
		return text(v, R.id.lbHomeTeam) + " " + text(v, R.id.lbScore) + " " + text(v, R.id.lbAwayTeam)
				+ " | " + text(v, R.id.lbCompetitionName);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	private void menu(int id) throws Exception {
		// Only the id is set on the item, so the activity must choose its list from the id alone.
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		settle();
	}

	private void scrollToEnd() throws Exception {
		// Selecting the last row is what makes the activity ask for the next page; settle waits
		// for it to be appended.
		grid.setSelection(grid.getAdapter().getCount() - 1);
		settle();
	}

	private ListView drawerList(int panel) {
		// This assumes the panel's first child is the result ListView.
		return (ListView) ((ViewGroup) activity.findViewById(panel)).getChildAt(0);
	}

	private static String name(ListView list, int i) {
		return text(list.getAdapter().getView(i, null, list), R.id.lbName);
	}

	private static void writeFile(String name, String text) throws Exception {
		try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
			w.write(text);
		}
	}

	@Test
	public void latestHighlightsShowAndARowOpensItsClip() throws Exception {
		launch();
		assertEquals("Latest highlights", title());
		// The first page holds five rows.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Arsenal 2-1 Chelsea | Premier League", row(0));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgHomeTeamLogo).getVisibility());
		// The click is passed a null view and id 0, so the activity must find the clip by position
		// alone.
		grid.performItemClick(null, 0, 0);
		Intent clip = shadowOf(activity).getNextStartedActivity();
		assertEquals(FootballClipActivity.class.getName(), clip.getComponent().getClassName());
		assertArrayEquals(new String[] {"http://www.dailymotion.com/video/x1abc"}, clip.getStringArrayExtra("____VIDEO_LINK"));
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPageUntilNoneIsLeft() throws Exception {
		launch();
		scrollToEnd();
		// Each page adds up to five rows: 5, then 10 after one scroll, then 12 after the third
		// page brings only two. The extra scroll adds nothing.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("Barcelona 2-2 Real Madrid | La Liga", row(4));
		assertEquals("Chelsea 1-3 Liverpool | Premier League", row(5));
		// a row with two links hands on both
		grid.performItemClick(null, 5, 0);
		assertArrayEquals(new String[] {"http://feeds.example/media/clip1.mp4", "http://feeds.example/media/clip2.mp4"},
				shadowOf(activity).getNextStartedActivity().getStringArrayExtra("____VIDEO_LINK"));
		scrollToEnd();
		scrollToEnd();
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("Barcelona 3-2 Liverpool | Champions League", row(11));
	}

	@Test
	public void menuItemsLoadTheirLists() throws Exception {
		launch();
		menu(1002);
		assertEquals("Latest highlights: high quality", title());
		// the whole list is on screen, so its next page is asked for at once, by the same filter
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Liverpool 0-2 Arsenal | Premier League", row(2));
		menu(1001);
		assertEquals("Latest highlights", title());
		assertEquals("Real Madrid 3-0 Barcelona | La Liga", row(1));
		menu(1003);
		assertEquals("Latest highlights: popular teams", title());
		assertEquals("Bayern Munich 1-1 Arsenal | Champions League", row(2));
		// popular lists are not paged
		scrollToEnd();
		// Still five rows after the scroll, where a paged list would have grown.
		assertEquals(5, grid.getAdapter().getCount());
		menu(1004);
		assertEquals("Latest highlights: popular competitions", title());
		assertEquals("Bayern Munich 1-1 Arsenal | Champions League", row(1));
		assertEquals("Chelsea 1-3 Liverpool | Premier League", row(3));
	}

	@Test
	public void failedLoadsShowTheLoadError() throws Exception {
		// With the server stopped before launch, every request fails.
		server.stop();
		launch();
		String error = activity.getString(R.string.lfb_asynload_error);
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid.getAdapter().getCount());
		// the server's version and ads switch keep their defaults
		assertEquals("1.14.4.1", com.alvotra.config.AppConfig.getInstance().getServerAppVersion());
		assertFalse(com.alvotra.config.AppConfig.getInstance().isAdsEnabled());
		ShadowToast.reset();
		activity.findViewById(R.id.btnPopularTeam).performClick();
		settle();
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		// with ads off, coming back from another screen loads no interstitial
		activity.onActivityResult(1, 0, null);
		Field interstitial = LiveFootballActivity.class.getDeclaredField("interstitialAd");
		interstitial.setAccessible(true);
		assertNull(interstitial.get(activity));
		// a load that fails after the drawer is gone shows nothing and does not crash
		ShadowToast.reset();
		activity.findViewById(R.id.btnPopularCompetition).performClick();
		// commitNow removes the drawer at once, before settle lets the failed load's callback run.
		activity.getFragmentManager().beginTransaction()
				.remove(activity.getFragmentManager().findFragmentById(R.id.drawer_gallery)).commitNow();
		settle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void drawerSearchFindsTeamsAndPickingOneListsItsHighlights() throws Exception {
		launch();
		((TextView) activity.findViewById(R.id.txtSearchQuery)).setText("ar");
		activity.findViewById(R.id.btnSearch).performClick();
		settle();
		ListView list = drawerList(R.id.pnlSearchResult);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Barcelona", name(list, 1));
		list.performItemClick(null, 0, 0);
		settle();
		assertEquals("Arsenal", title());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Liverpool 0-2 Arsenal | Premier League", row(2));
	}

	@Test
	public void drawerCompetitionsPopularListsAndEmptyQuery() throws Exception {
		launch();
		// a blank query starts no search
		((TextView) activity.findViewById(R.id.txtSearchQuery)).setText("  ");
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals(activity.getString(R.string.lfb_searchquery_empty_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.pnlSearchResult)).getChildCount());

		((Spinner) activity.findViewById(R.id.spSearchCategory)).setSelection(1);
		// Idling delivers the spinner's selection callback, so the next search uses the second
		// category.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) activity.findViewById(R.id.txtSearchQuery)).setText("league");
		activity.findViewById(R.id.btnSearch).performClick();
		settle();
		ListView list = drawerList(R.id.pnlSearchResult);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Champions League", name(list, 1));

		activity.findViewById(R.id.btnPopularTeam).performClick();
		settle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Bayern Munich", name(list, 2));
		activity.findViewById(R.id.btnPopularCompetition).performClick();
		settle();
		assertEquals(2, list.getAdapter().getCount());
		// switching to teams before the competitions arrive shows teams alone
		activity.findViewById(R.id.btnPopularCompetition).performClick();
		activity.findViewById(R.id.btnPopularCompetition).performClick();
		activity.findViewById(R.id.btnPopularTeam).performClick();
		settle();
		// Teams keep all three entries, with no competitions mixed in.
		assertEquals(3, drawerList(R.id.pnlPopularTeam).getAdapter().getCount());
		activity.findViewById(R.id.btnPopularCompetition).performClick();
		settle();
		// The list reference fetched earlier is reused; position 0 is Premier League.
		list.performItemClick(null, 0, 0);
		settle();
		assertEquals("Premier League", title());
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Chelsea 1-3 Liverpool | Premier League", row(2));
	}

	@Test
	public void promotionShowsOnceThenOnlyNewerOnesAreAskedFor() throws Exception {
		launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Highlights in high quality", shadowOf(dialog).getTitle().toString());
		// Only one dialog is shown, so the promotion is not stacked on another prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// the cached one is the newest on the server: nothing is shown again (the server version
		// the first start saved is put back, as its update prompt would keep any promotion off)
		ShadowDialog.reset();
		// This restores the server version the first launch saved, so the second launch sees no
		// update and the cached promotion alone decides.
		writeFile("config.properties", "server_app_version=1.14.4.1\n");
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		// a cache older than the server's announcement gets the newer one
		writeFile("anouncement.dat", "<Items><Item><Id>0</Id><Title>Old</Title><PubDate>01012024090000</PubDate></Item></Items>");
		writeFile("config.properties", "server_app_version=1.14.4.1\n");
		launch();
		assertEquals("Highlights in high quality", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void theServersNewerVersionAndAdsSwitchTakeEffectOnTheNextStart() throws Exception {
		launch();
		assertEquals("Highlights in high quality", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		// The banner has no children while ads are off.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admobBottomBanner)).getChildCount());
		ShadowDialog.reset();
		// Deleting the cached announcement stops the promotion on this launch, so only the update
		// prompt can appear.
		new File(activity.getFilesDir(), "anouncement.dat").delete();
		launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Update available", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.15.0.0"));
		// ads are on, as the server's switch says
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.admobBottomBanner)).getChildCount());
		// the promotion, no longer cached, does not stack on the prompt
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The positive button opens the app's market page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.alvotra.livefootball",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// an older server version is no update
		writeFile("config.properties", "app_version=1.14.4.1\nserver_app_version=1.14.3.9\n");
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
