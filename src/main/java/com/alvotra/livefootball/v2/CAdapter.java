/*
 * Declares one static native method, requestC, implemented outside Java.
 */
package com.alvotra.livefootball.v2;

public class CAdapter {

	public static native void requestC(int serviceId, String arg, String auth);
}
