// Stands in for Google Analytics' HitBuilders (shortened name com.google.android.gms.analytics.d); d.a_2 builds a screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {
	public static class a_2 {
		public a_2() {
		}

		/** The hit's parameters: a screen view. */
		public Map<String, String> a() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("&t", "screenview");
			return map;
		}
	}
}
