/*
 * Runs each Robolectric test against a freshly started local FeedServer, after clearing the config
 * singletons so the app reads its settings again. Before each test, AsyncTasks are sent to an
 * executor that gives every task its own thread and counts the live ones in the static counter
 * `running`. `settle()` and `waitFor()` pump the main looper from the test thread until that
 * counter reaches zero. `stopFeed` waits on the same counter before it shuts the server down.
 */
package com.alvotra.livefootball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvotra.livefootball.v2.cache.AdsConfig;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.cache.DeviceInfo;
import com.alvotra.livefootball.v2.cache.HighlightCache;

import feedserver.FeedServer;
import feedserver.FeedSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the feed server stand-in for each test, points the app at it and clears the app's
 * process-wide singletons, which outlive one test in Robolectric's sandbox.
 */
public abstract class FeedTestBase {
	/**
	 * A new server is created and started for every test, and stopped in stopFeed.
	 */
	protected FeedServer server;
	/** This test's tasks still running; each test counts its own, so no earlier test's straggler holds it up. */
	private static AtomicInteger running;

	/** Each AsyncTask still runs on its own background thread, counted so settle() knows when all are done. */
	@Before
	public void countTasks() {
		AtomicInteger count = new AtomicInteger();
		// The lambda captures the local `count`, so a thread left over from an earlier test
		// decrements that test's counter and not this one.
		running = count;
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			count.incrementAndGet();
			new Thread(() -> {
				try {
					task.run();
				} finally {
					// This runs in finally so a task that throws is still uncounted; otherwise
					// settle would spin until its ten-second timeout.
					count.decrementAndGet();
				}
			}).start();
		});
	}

	/**
	 * Runs the main looper's delayed posts (600 ms a step) until every started task has finished
	 * and delivered, and no step starts another.
	 */
	protected static void settle() throws Exception {
		waitFor(() -> {
			// While tasks are still running, the step is skipped and waitFor sleeps 20 ms and
			// idles again, which lets finished tasks post their results.
			if (running.get() != 0) {
				return false;
			}
			// Moving the clock 600 ms runs posts delayed up to that long; a post that starts a new
			// task makes the count nonzero, so the loop goes round again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			return running.get() == 0;
		});
	}

	@Before
	public void startFeed() throws Exception {
		clear(com.alvotra.config.AppConfig.class, "instance");
		clear(AppConfig.class, "instance");
		clear(AdsConfig.class, "instance");
		server = new FeedServer();
		server.start();
		FeedSettings.apply(server);
	}

	/**
	 * Lets the requests a test leaves running end before the server stops: a connection the
	 * stopping server has just accepted may never be answered nor closed, and the app's client
	 * waits on it without a timeout.
	 */
	@After
	public void stopFeed() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The wait is bounded: after ten seconds the server is stopped even if tasks remain.
		while (running.get() != 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		server.stop();
	}

	/** The set-up calls that v2's main screen makes after its licence check. */
	protected static void setUpBehindLicence() {
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		AdsConfig.load(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
		HighlightCache.loadHighlights();
	}

	/**
	 * Only static fields work here, since the receiver is null; a missing field name throws
	 * NoSuchFieldException.
	 */
	static void clear(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs only what is already due; it does not move the clock, so delayed posts
			// need settle().
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The condition is checked before the deadline, so it always gets at least one
				// try.
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
