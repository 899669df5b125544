// Stands in for Google Mobile Ads' AdSize under its short name com.google.android.gms.ads.c (c.g is the banner size).
package com.google.android.gms.ads;

public class c extends AdSize {
	public c(int width, int height) {
		super(width, height);
	}
}
