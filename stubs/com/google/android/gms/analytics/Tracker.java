// Stands in for Google Analytics' Tracker.
// Hits are kept in memory (per tracker and in the static HITS list), nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	/** Every hit sent by any tracker in this process, oldest first. */
	public static final List<Hit> HITS = Collections.synchronizedList(new ArrayList<Hit>());

	private final String trackingId;
	private final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());
	private volatile String screenName;
	private volatile boolean advertisingIdCollection;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Sets the screen name sent with later hits. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit: recorded in memory with the current screen name. */
	public void send(Map<String, String> params) {
		// The real tracker puts the screen name into the hit's parameters; here it is a separate
		// Hit field and the parameters stay as given.
		Hit hit = new Hit(screenName, params);
		hits.add(hit);
		HITS.add(hit);
	}

	/** Recorded, no effect here. */
	public void enableAdvertisingIdCollection(boolean enable) {
		this.advertisingIdCollection = enable;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public String getScreenName() {
		return screenName;
	}

	/** A copy of the hits this tracker was sent. */
	public List<Hit> getHits() {
		synchronized (hits) {
			return new ArrayList<Hit>(hits);
		}
	}

	public static class Hit {
		public final String screenName;
		public final Map<String, String> params;

		Hit(String screenName, Map<String, String> params) {
			this.screenName = screenName;
			this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		}

		@Override
		public String toString() {
			return screenName + " " + params;
		}
	}
}
