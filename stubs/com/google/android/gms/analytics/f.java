package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' screen-view hit builder: a() gives the hit's fields (none: nothing is sent). */
public class f {
	/**
	 * Always an empty map, unlike Google Analytics' filled hits.
	 */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
