/*
 * Reads the shake_state_cache flag from the private QuickSettings preferences and starts
 * ShakeNotificationService only when it is true.
 */
package cn.com.valrerix.android.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.valrerix.android.clearmaster.ShakeNotificationService;

/**
 * 开机广播接收者,若开启了摇一摇则启动 ShakeNotificationService
 * 
 */
public class Bootmanger extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("QuickSettings",
				context.MODE_PRIVATE);
		// A missing key reads as false, so nothing starts until the flag has been saved.
		boolean shaked = sp.getBoolean("shake_state_cache", false);
		if (shaked) {
			context.startService(new Intent(context,
					ShakeNotificationService.class));
		}
	}

}
