/*
 * Reacts to the broadcasts NotificationService registers for. Screen on restarts the refresh loop
 * with a new random promo slot, and screen off stops it. "notification_update_time_set" rereads
 * the delay setting and reschedules, and "memory_down" redraws the notification once. It writes
 * the service's running, promoIndex and handler queue directly.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.util.LogUtil;

import java.util.Random;

final class NotificationReceiver extends BroadcastReceiver {
	final NotificationService service;
	private String action = null;
	
	NotificationReceiver(NotificationService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogUtil.print("debug", "ACTION_SCREEN_ON");
            this.service.running = true;
            // Removing any pending MSG_RUN before sending a new one keeps a single refresh chain
            // instead of stacking duplicates.
            service.handler.removeMessages(NotificationService.MSG_RUN);
            // nextInt(3) yields 0, 1 or 2, exactly the three cases handled in updateNotification.
            service.promoIndex = new Random().nextInt(3);
    		service.handler.sendEmptyMessage(NotificationService.MSG_RUN);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	
        	LogUtil.print("debug", "ACTION_SCREEN_OFF");
        	
            this.service.running = false;
            service.handler.removeMessages(NotificationService.MSG_RUN);
        } else if ("notification_update_time_set".equals(action)) {
            service.scheduleNextUpdate();
        } else if ("memory_down".equals(action)) {
        	service.updateNotification();
        }
    }

}
