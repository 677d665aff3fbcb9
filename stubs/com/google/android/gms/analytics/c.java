package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics' short-named entry point: a(Context) gives the instance, c() its tracker. */
public class c {
	private static c instance;
	private final k tracker = new k();

	/**
	 * Ignores the context; nothing reaches Google Analytics.
	 */
	public static synchronized c a(Context context) {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	public k c() {
		return tracker;
	}
}
