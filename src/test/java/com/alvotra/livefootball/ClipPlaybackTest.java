/*
 * Robolectric tests of the clip player. A YouTube embed link is cued by its video id with the
 * VideoView hidden. Page links are resolved to media urls by rules, and a pipe-separated list
 * plays in order. Unresolvable links show the resolve error. ParserChainTask applies a rule chain.
 * Before each test the static rule lists of FootballClipActivity are emptied through reflection,
 * so no test sees rules left by an earlier one.
 */
package com.alvotra.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.rule.RegexRule;
import com.alvotra.livefootball.rule.ReplaceRule;
import com.alvotra.livefootball.rule.TextRule;
import com.alvotra.livefootball.task.ParserChainTask;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class ClipPlaybackTest extends FeedTestBase {
	static final String DAILYMOTION = "http://www.dailymotion.com/video/x1abc";

	@Before
	public void clearRules() throws Exception {
		// the rule lists are loaded once per process
		for (String name : new String[] {"vkSources", "dailymotionSources"}) {
			Field f = FootballClipActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			((List<?>) f.get(null)).clear();
		}
		ShadowToast.reset();
	}

	/** Opens the player with the intent BaseFragmentActivity.openFootballClip builds. */
	static FootballClipActivity open(String links) {
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		// openFootballClip only records an intent here, and the player is built from that intent.
		host.openFootballClip(links);
		return Robolectric.buildActivity(FootballClipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	static void waitForVideo(VideoView video, String uri) throws Exception {
		// Polls until the VideoView was given exactly this uri, since a link is resolved before it
		// plays.
		waitFor(() -> uri.equals(shadowOf(video).getVideoURIString()));
	}

	@Test
	public void youtubeLinkCuesItsVideoId() {
		FootballClipActivity clip = open("http://www.youtube.com/embed/dQw4w9WgXcQ");
		YouTubePlayerView player = (YouTubePlayerView) clip.findViewById(R.id.youtubeplayer);
		// The id is the path segment after /embed/.
		assertEquals("dQw4w9WgXcQ", player.getPlayer().getVideoId());
		assertEquals(View.GONE, clip.findViewById(R.id.videoview).getVisibility());
	}

	@Test
	public void pagesResolveByTheServersRulesAndLinksPlayInTurn() throws Exception {
		// "|" separates the links: two pages that need resolving, then a direct .mp4 that plays as
		// it is.
		FootballClipActivity clip = open(DAILYMOTION + "|http://vk.com/video_ext.php?oid=-1&id=456&hash=ab12"
				+ "|http://feeds.example/media/clip3.mp4");
		VideoView video = (VideoView) clip.findViewById(R.id.videoview);
		waitForVideo(video, "http://feeds.example/media/clip1.mp4");
		// Firing completion moves the player on to the next link in the list.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		waitForVideo(video, "http://feeds.example/media/clip2.mp4");
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		waitForVideo(video, "http://feeds.example/media/clip3.mp4");
		// No toast means every link resolved.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageWithoutAPlayableUrlOrNoPageShowsTheResolveError() throws Exception {
		String error = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.lfb_resolve_uri_error);
		// the rules find nothing on a removed video's page; a missing page cannot be fetched
		for (String link : new String[] {"http://www.dailymotion.com/video/x9bad", "http://vk.com/video_ext.php?id=999"}) {
			ShadowToast.reset();
			VideoView video = (VideoView) open(link).findViewById(R.id.videoview);
			// The error shows up only after resolution fails, so the loop waits for any toast
			// before comparing.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(error, ShadowToast.getTextOfLatestToast());
			// Nothing is handed to the VideoView when resolution fails.
			assertNull(shadowOf(video).getVideoURIString());
		}
	}

	@Test
	public void ruleChainPassesOnOnlyOptimisedTextAndKeepsOnlyReturnedResults() throws Exception {
		// the page holds "stream_h264_url":"http:\/\/feeds.example\/media\/clip1.mp4"
		ParserChainTask task = new ParserChainTask(DAILYMOTION);
		// Trace: rule 1 matches the quoted key and value and, as IsOptimizeParent, makes that
		// escaped match the text later rules read. Rules 2 and 3 read it and return the unescaped
		// match and the escaped url, but pass nothing on. Rule 4 unescapes it and passes that on
		// without returning it. Rule 5 matches nothing, so it neither returns nor replaces the
		// text. Rule 6 finds the unescaped url in rule 4's output. The result is three items, in
		// rule order.
		for (TextRule rule : rules("<Peek><Pattern>\"stream_h264_url\":\"[^\"]*\"</Pattern>" + flags(true, false) + "</Peek>"
				+ "<Replace><OldString>\\/</OldString><NewString>/</NewString>" + flags(false, true) + "</Replace>"
				+ "<Peek><Pattern>http:[^\"]+</Pattern>" + flags(false, true) + "</Peek>"
				+ "<Replace><OldString>\\/</OldString><NewString>/</NewString>" + flags(true, false) + "</Replace>"
				+ "<Peek><Pattern>no such text</Pattern>" + flags(true, true) + "</Peek>"
				+ "<Peek><Pattern>feeds[^\"]+mp4</Pattern>" + flags(true, true) + "</Peek>")) {
			task.addParser(rule);
		}
		SearchResult[] result = new SearchResult[1];
		// The listener writes into a one-slot array, because a lambda cannot assign a local
		// variable.
		task.setListener(r -> result[0] = r);
		task.execute();
		waitFor(() -> result[0] != null);
		assertEquals(ResultStatus.Success, result[0].getStatus());
		assertEquals(Arrays.asList("\"stream_h264_url\":\"http://feeds.example/media/clip1.mp4\"",
				"http:\\/\\/feeds.example\\/media\\/clip1.mp4", "feeds.example/media/clip1.mp4"), result[0].getItems());
	}

	static String flags(boolean optimizeParent, boolean returnResult) {
		// Builds the two flag children that every rule element here ends with, with
		// IsOptimizeParent first.
		return "<IsOptimizeParent>" + optimizeParent + "</IsOptimizeParent><IsReturnResult>" + returnResult + "</IsReturnResult>";
	}

	/** Loads rules as DailymotionTask and VkTask do. */
	static TextRule[] rules(String xml) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<Rules>" + xml + "</Rules>").getBytes("utf-8"))).getDocumentElement().getChildNodes();
		TextRule[] rules = new TextRule[nodes.getLength()];
		for (int i = 0; i < rules.length; i++) {
			Node n = nodes.item(i);
			// Replace elements become ReplaceRule and every other element a RegexRule, and load
			// must report true for each.
			rules[i] = n.getNodeName().equals("Replace") ? new ReplaceRule() : new RegexRule();
			assertEquals(true, rules[i].load((Element) n));
		}
		return rules;
	}
}
