// Stands in for StartApp's StartAppSDK: init only records that it ran.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	private static volatile boolean initialized;

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
