package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK entry point (outside code, no registry serves it with these members).
 * It sends nothing: it only keeps the last screen event so the calls stay harmless on any host.
 */
public class MobclickAgent {
	static String lastEvent;

	/**
	 * Empty here, unlike Umeng's, which starts a session for reporting.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
		lastEvent = event;
	}

	public static void updateOnlineConfig(Context context) {
	}
}
