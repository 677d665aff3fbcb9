/*
 * Forwards the type as the event id and the name as its value to StatUtil.onEvent.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;

/**
 * Passes an ad event (its kind and the ad's name, either may be null) on to the analytics SDK.
 */
public class EventDispatcher {

	public static void dispatch(Context context, String type, String name) {
		StatUtil.onEvent(context, type, name);
	}
}
