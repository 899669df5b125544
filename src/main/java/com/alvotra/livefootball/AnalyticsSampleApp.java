package com.alvotra.livefootball;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.g;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

    public enum TrackerId {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerId, g> trackers = new HashMap<TrackerId, g>();
    
    /**
     * Trackers are built lazily and cached per id. Only APP_TRACKER is built; other ids return
     * null and are never cached.
     */
    synchronized g getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            c analytics = c.a((Context) this);
        	analytics.d().a(0);

            g t;
            switch (trackerId) {
                case APP_TRACKER:
                    t = analytics.a(R.xml.analytics);
                    t.c(true);
                    break;
                default:
                    return null;
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }
}
