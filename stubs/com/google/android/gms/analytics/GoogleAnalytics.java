// Stands in for Google Analytics' GoogleAnalytics instance. Sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private final Context context;
	private final Logger logger = new Logger();

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/** The analytics instance of the application. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	/** The logger. */
	public Logger getLogger() {
		return logger;
	}

	/** Creates a tracker from an xml resource; reads its ga_trackingId when there is one. */
	public Tracker newTracker(int configResId) {
		String trackingId = null;
		try {
			XmlResourceParser parser = context.getResources().getXml(configResId);
			try {
				int event;
				while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
					// Only the ga_trackingId string is read. Other settings in the configuration
					// resource are ignored, unlike the real library.
					if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
						trackingId = parser.nextText().trim();
					}
				}
			} finally {
				parser.close();
			}
		} catch (Exception ex) {
			// no readable configuration: a tracker without tracking id
		}
		return new Tracker(trackingId);
	}
}
