// Stands in for StartApp's Ad: the base of StartApp ads.
package com.startapp.android.publish;

import android.content.Context;

public class Ad {
	protected final Context context;

	public Ad(Context context) {
		this.context = context;
	}
}
