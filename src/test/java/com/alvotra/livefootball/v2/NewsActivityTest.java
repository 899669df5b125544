/*
 * Tests NewsActivity as it is reached from the news search. openFromSearch opens
 * SearchNewsActivity for "a", taps an article while HighlightCache's loading flag is set, and
 * trims the static NewsActivity.articles list. It then builds NewsActivity from the intent the
 * search screen started. The helpers find a pager page's WebView by its fragment tag, the URL last
 * loaded into it, and the gallery list in the drawer. The tests cover lazy page loading, gallery
 * jumps, sharing, fetching more articles, and text zoom kept in AppConfig.
 */
package com.alvotra.livefootball.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alvotra.livefootball.FeedTestBase;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.model.Clip;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends FeedTestBase {

	/** Searches news for "a" and taps the article at index, keeping the first count results. */
	static NewsActivity openFromSearch(int index, int count) throws Exception {
		SearchNewsActivity search = SearchScreensTest.open(SearchNewsActivity.class, "a", 3);
		ListView lv = SearchScreensTest.list(search);
		HighlightCache.setLoading(true);
		try {
			// The tap only goes through while the loading flag is true; SearchScreensTest shows
			// the false case being refused. The finally block clears the flag so later tests start
			// with it off.
			lv.performItemClick(lv.getChildAt(0), index, 0);
		} finally {
			HighlightCache.setLoading(false);
		}
		// articles is static and is filled by the tap. Removing at index count until the size
		// equals count keeps the first count entries. For example, three results with count 2
		// leave two, which gives galleryAsksForMoreArticles a third article to fetch.
		while (NewsActivity.articles.size() > count) {
			NewsActivity.articles.remove(count);
		}
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return news;
	}

	static WebView page(NewsActivity news, int i) {
		// FragmentPagerAdapter tags its page fragments android:switcher:<pager id>:<position>. A
		// page that has not been created yet has no fragment, so this helper would throw on it.
		android.app.Fragment f = news.getFragmentManager().findFragmentByTag("android:switcher:" + news.pager.getId() + ":" + i);
		return f.getView().findViewById(R.id.webView);
	}

	static String loaded(NewsActivity news, int i) {
		// Idling the main looper lets posted loads run before the shadow's last loaded URL is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page(news, i)).getLastLoadedUrl();
	}

	static ListView gallery(NewsActivity news) {
		ViewGroup drawer = news.findViewById(R.id.drawer_gallery);
		// The gallery list is the first child of the drawer's first child.
		return (ListView) ((ViewGroup) drawer.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void pagerLoadsTheShownArticleGalleryJumpsAndShareSendsIt() throws Exception {
		NewsActivity news = openFromSearch(1, 3);
		// The pager opens on the tapped index 1. Only that page loads its article, and page 0
		// stays unloaded until it is shown.
		assertEquals(1, news.pager.getCurrentItem());
		assertEquals("http://feeds.example/news/v9.html", loaded(news, 1));
		assertNull(loaded(news, 0));

		news.pager.setCurrentItem(2);
		assertEquals("http://feeds.example/news/v10.html", loaded(news, 2));

		ListView gallery = gallery(news);
		assertEquals(3, gallery.getCount());
		// Tapping gallery entry 0 moves the pager to page 0, which then loads its own article.
		gallery.performItemClick(null, 0, 0);
		assertEquals(0, news.pager.getCurrentItem());
		assertEquals("http://feeds.example/news/v8.html", loaded(news, 0));

		shadowOf(news).clickMenuItem(1003);
		// Menu item 1003 starts a chooser. The ACTION_SEND intent travels inside it as
		// EXTRA_INTENT and carries the current page's title and URL.
		Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Arsenal top the table", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://feeds.example/news/v8.html", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void galleryAsksForMoreArticlesWhenItsEndShows() throws Exception {
		NewsActivity news = openFromSearch(0, 2);
		shadowOf(news).clickMenuItem(android.R.id.home);
		// After home is pressed and 100 ms of main-looper time pass, requestTask holds the fetch
		// that the next lines check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// asking again while the fetch runs keeps that fetch
		ZippedRequestTask fetch = news.requestTask;
		news.onLoadMore();
		assertSame(fetch, news.requestTask);
		// openFromSearch kept two of the three results, so the fetch appends the third, v10.
		waitFor(() -> NewsActivity.articles.size() == 3);
		assertEquals("http://feeds.example/news/v10.html", ((Clip) NewsActivity.articles.get(2)).getUrl());
	}

	@Test
	public void zoomMovesInStepsWithinItsBoundsAndSurvivesARestart() throws Exception {
		NewsActivity news = openFromSearch(0, 3);
		shadowOf(news).clickMenuItem(1001);
		// Item 1001 steps the zoom up and 1002 steps it down. From 105, fifteen 5-point steps down
		// would give 30, so the value stopping at 50 shows the floor. From 50, thirty-five steps
		// up would give 225, so 200 is the ceiling.
		assertEquals(105, page(news, 0).getSettings().getTextZoom());
		for (int i = 0; i < 15; i++) {
			shadowOf(news).clickMenuItem(1002);
		}
		assertEquals(50, page(news, 0).getSettings().getTextZoom());
		for (int i = 0; i < 35; i++) {
			shadowOf(news).clickMenuItem(1001);
		}
		assertEquals(200, AppConfig.getInstance().getWebZoom());
		news.pager.setCurrentItem(1);
		loaded(news, 1);
		// Page 1 is created after the zoom changes and still gets 200, because the zoom is read
		// from AppConfig and not kept per page.
		assertEquals(200, page(news, 1).getSettings().getTextZoom());

		// a restart of the app: the singleton goes, and is loaded again from its file
		java.lang.reflect.Field instance = AppConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppConfig.load(RuntimeEnvironment.getApplication());
		assertEquals(200, AppConfig.getInstance().getWebZoom());
	}
}
