// Stands in for Google Mobile Ads' AdListener under its short name com.google.android.gms.ads.a_2.
package com.google.android.gms.ads;

public class a_2 extends AdListener {
}
