package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Passes an ad event (its kind and the ad's name, either may be null) on to the analytics SDK.
 */
public class EventDispatcher {

	public static void dispatch(Context context, String type, String name) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("name", name);
		MobclickAgent.onEvent(context, type, values);
	}
}
