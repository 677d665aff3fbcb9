/*
 * Sends one analytics event through StatUtil; its value is the device model and OS release joined
 * by a space, and launch picks the event id "launch" over "device".
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.os.Build;

/**
 * Reports the device (model and OS release) as an analytics event; launch marks a report made at
 * start.
 */
public class DeviceReporter {
	private Context context;

	public DeviceReporter(Context context) {
		this.context = context;
	}

	public void report(boolean launch) {
		StatUtil.onEvent(context, launch ? "launch" : "device", Build.MODEL + " " + Build.VERSION.RELEASE);
	}
}
