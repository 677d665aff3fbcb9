package com.mobclick.android;

import android.content.Context;

/** Stand-in for the old Umeng analytics package: hands on to com.umeng.analytics.MobclickAgent. */
public class MobclickAgent {
	/**
	 * Empty, so no Umeng error reporting is set up.
	 */
	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
		com.umeng.analytics.MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		com.umeng.analytics.MobclickAgent.onPause(context);
	}
}
