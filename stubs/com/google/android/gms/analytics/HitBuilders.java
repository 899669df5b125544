// Stands in for Google Analytics' HitBuilders; ScreenViewBuilder builds a screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class ScreenViewBuilder {
		public ScreenViewBuilder() {
		}

		/** The hit's parameters: a screen view. */
		public Map<String, String> build() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("&t", "screenview");
			return map;
		}
	}
}
