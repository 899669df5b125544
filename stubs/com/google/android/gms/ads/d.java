// Stands in for Google Mobile Ads' InterstitialAd under its short name com.google.android.gms.ads.d.
package com.google.android.gms.ads;

import android.content.Context;

public class d extends InterstitialAd {
	public d(Context context) {
		super(context);
	}
}
