package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics' tracker: a(String) sets the screen name, a(Map) would send a hit; nothing is sent. */
public class k {
	public void a(String screenName) {
	}

	/**
	 * Empty: no hit is sent, unlike Google Analytics.
	 */
	public void a(Map<String, String> hit) {
	}
}
