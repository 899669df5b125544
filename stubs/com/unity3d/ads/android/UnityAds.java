// Stands in for Unity Ads' UnityAds: no ad is ever available; init reports onFetchFailed (posted to the main looper).
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	private static volatile IUnityAdsListener listener;

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		if (adsListener == null) {
			return;
		}
		final IUnityAdsListener target = adsListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onFetchFailed();
			}
		});
	}

	public static void changeActivity(Activity activity) {
	}

	public static boolean canShow() {
		return false;
	}

	public static boolean canShowAds() {
		return false;
	}

	/** Shows an ad: there is none. */
	public static boolean show() {
		return false;
	}
}
