// Stands in for StartApp's StartAppAd: no ad is ever available; loadAd does nothing, showAd displays nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
	public enum AdMode {
		FULLPAGE,
		OVERLAY
	}

	private AdMode lastMode;

	public StartAppAd(Context context) {
		super(context);
	}

	/** Loads an ad of the given mode: none comes. */
	public void loadAd(AdMode mode) {
		this.lastMode = mode;
	}

	public AdMode getLastMode() {
		return lastMode;
	}

	/** Shows the loaded ad: there is none, the listener is not called. */
	public boolean showAd(AdDisplayListener listener) {
		return false;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
