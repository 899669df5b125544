/*
 * Application subclass that creates analytics trackers lazily and caches one per TrackerId. Only
 * APP_TRACKER is built, from the R.xml.analytics configuration with advertising-ID collection
 * turned on. Any other id returns null. getTracker is synchronized, so concurrent callers receive
 * the same cached tracker.
 */
package com.alvotra.livefootball;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

    public enum TrackerId {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Filled only inside getTracker, under that method's lock.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
    
    synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        	analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

            Tracker t;
            switch (trackerId) {
                case APP_TRACKER:
                    t = analytics.newTracker(R.xml.analytics);
                    t.enableAdvertisingIdCollection(true);
                    break;
                default:
                    // This null is not cached, so each request for these ids repeats the lookup,
                    // and callers must check for null, as onCreate does.
                    return null;
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }
}
