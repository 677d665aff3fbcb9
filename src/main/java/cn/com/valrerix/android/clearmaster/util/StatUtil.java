/*
 * Reports an analytics event through MobclickAgent with one attribute, "name", holding the given
 * app name; the event id is passed on unchanged.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;

import java.util.HashMap;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics event with the app it concerns ("click" / "open" + app name).
 */
public class StatUtil {

	public static void onEvent(Context context, String event, String name) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("name", name);
		MobclickAgent.onEvent(context, event, values);
	}
}
