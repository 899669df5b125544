/*
 * Tests AnnouncementActivity's buttons built from intent extras, the cache round trip of an
 * Announcement's HTML flag, and WebAppInterface's click and play handlers. open() builds the same
 * intent each time, varying only Action and ExtrasAction. started() unwraps a chooser so that view
 * and share intents can be checked alike. Each click is followed by reading the next started
 * intent, which consumes it.
 */
package com.alvotra.livefootball.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvotra.livefootball.FootballClipActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.component.WebAppInterface;
import com.alvotra.livefootball.v2.model.Announcement;
import com.alvotra.livefootball.xml.util.XmlHelper;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
	/**
	 * Every URL in these tests starts with this prefix, so expected values are built by
	 * concatenation.
	 */
	static final String F = "http://feeds.example/";

	/** The intent v2's main screen builds from a new announcement. */
	static AnnouncementActivity open(int action, int extrasAction) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class);
		intent.putExtra("Action", action);
		intent.putExtra("Detail", F + "news/fixtures.html");
		intent.putExtra("Title", "New season fixtures");
		intent.putExtra("Uri", F + "u1");
		intent.putExtra("Verb", "Open");
		intent.putExtra("ExtrasAction", extrasAction);
		intent.putExtra("ExtrasUri", F + "u2");
		intent.putExtra("ExtrasVerb", "Share");
		return Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
	}

	static String text(AnnouncementActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The intent last started (a chooser's inner intent), null when none. */
	static Intent started(AnnouncementActivity screen) {
		Intent i = shadowOf(screen).getNextStartedActivity();
		// Share intents arrive wrapped in ACTION_CHOOSER; the inner EXTRA_INTENT is returned, and
		// any other intent is returned as it is.
		return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	static Intent click(AnnouncementActivity screen, int id) {
		screen.findViewById(id).performClick();
		return started(screen);
	}

	@Test
	public void twoActionsShowTwoButtonsThatOpenAndShare() {
		// Two actions fill btn1 and btn2 and hide btn3.
		AnnouncementActivity screen = open(1001, 1002);
		assertEquals("New season fixtures", screen.getActionBar().getTitle());
		assertEquals(View.GONE, screen.findViewById(R.id.btn3).getVisibility());
		assertEquals("Open", text(screen, R.id.btn1));
		assertEquals("Share", text(screen, R.id.btn2));
		Intent open = click(screen, R.id.btn1);
		// Action 1001 views Uri; ExtrasAction 1002 shares ExtrasUri as EXTRA_TEXT.
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(F + "u1", open.getDataString());
		Intent share = click(screen, R.id.btn2);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(F + "u2", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void buttonsFollowActionAndExtrasAction() {
		// With the actions swapped, btn1 shares Uri with the title as subject and btn2 views
		// ExtrasUri. The buttons follow Action then ExtrasAction.
		AnnouncementActivity swapped = open(1002, 1001);
		Intent share = click(swapped, R.id.btn1);
		assertEquals("New season fixtures", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(F + "u1", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(F + "u2", click(swapped, R.id.btn2).getDataString());

		// ExtrasAction -1 leaves a single action: the two-button panel is hidden and btn3 carries
		// Action.
		AnnouncementActivity one = open(1001, -1);
		assertEquals(View.GONE, one.findViewById(R.id.pnlTwoButton).getVisibility());
		assertEquals("Open", text(one, R.id.btn3));
		assertEquals(F + "u1", click(one, R.id.btn3).getDataString());
		assertEquals(Intent.ACTION_SEND, click(open(1002, -1), R.id.btn3).getAction());

		// Action 5 matches neither button kind, so the whole control panel and its separator are
		// hidden, even though ExtrasAction is valid.
		AnnouncementActivity none = open(5, 1001);
		assertEquals(View.GONE, none.findViewById(R.id.pnlControl).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.seperator).getVisibility());
	}

	@Test
	public void theCachedAnnouncementKeepsItsHtmlFlag() throws Exception {
		// The path is relative to the working directory. Flipping the flag to true makes the round
		// trip prove that a true value survives.
		String served = new String(Files.readAllBytes(Paths.get("stubs/feedserver/data/settings.xml")), "UTF-8")
				.replace("<IsHtmlContent>false", "<IsHtmlContent>true");
		List<Object> read = XmlHelper.readList("Announcementv2", Announcement.createParser(), new ByteArrayInputStream(served.getBytes("UTF-8")));
		// The cache file is written into the app's files directory and read back from there.
		String cache = RuntimeEnvironment.getApplication().getFilesDir() + "/anouncementv2.dat";
		XmlHelper.writeList(read, Announcement.createWriter(), cache);
		assertTrue(((Announcement) XmlHelper.readList("Announcementv2", Announcement.createParser(), cache).get(0)).isHtmlContent());
	}

	@Test
	public void webAppInterfaceOpensSharesAndPlays() {
		// open(5, -1) gives a screen with no buttons, used here only as the interface's activity.
		AnnouncementActivity screen = open(5, -1);
		WebAppInterface page = new WebAppInterface(screen);
		// The click string is "action|url": 1001 opens the URL as a browsable view.
		page.handleClick("1001|http://feeds.example/a");
		Intent open = started(screen);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(F + "a", open.getDataString());
		assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));

		// Spaces around the action and URL are trimmed.
		page.handleClick(" 1002 | http://feeds.example/b ");
		assertEquals(F + "b", started(screen).getStringExtra(Intent.EXTRA_TEXT));

		page.handleClick(F + "c");
		page.handleClick("open|http://feeds.example/c");
		// Neither a plain URL nor a non-numeric action starts anything; one null check covers
		// both, since any intent started would still be waiting.
		assertNull(started(screen));

		// A relative path is joined to the base, while the absolute URL on the next call is used
		// unchanged.
		page.playVideoWithBaseUri(F, "media/clip1.mp4");
		Intent play = started(screen);
		assertEquals(FootballClipActivity.class.getName(), play.getComponent().getClassName());
		assertArrayEquals(new String[] {F + "media/clip1.mp4"}, play.getStringArrayExtra("____VIDEO_LINK"));
		page.playVideoWithBaseUri(F, F + "media/clip2.mp4");
		assertArrayEquals(new String[] {F + "media/clip2.mp4"}, started(screen).getStringArrayExtra("____VIDEO_LINK"));
	}
}
