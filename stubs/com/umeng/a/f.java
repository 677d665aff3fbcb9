package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Stand-in for the Umeng analytics SDK's short-named entry point: a = pause, b = resume. */
public class f {
	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}
}
