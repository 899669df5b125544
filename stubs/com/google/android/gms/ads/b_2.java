// Stands in for Google Mobile Ads' AdRequest under its short name com.google.android.gms.ads.b_2 (builder b_2.a_2).
package com.google.android.gms.ads;

public class b_2 extends AdRequest {
	public b_2() {
	}

	public static class a_2 extends AdRequest.Builder {
		@Override
		public b_2 a() {
			return new b_2();
		}
	}
}
