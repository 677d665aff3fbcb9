/*
 * Drives the periodic notification refresh. Each MSG_RUN rebuilds the notification and, while the
 * service's running flag is set, queues the next MSG_RUN after updateDelay milliseconds, so the
 * loop ends once running turns false.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.os.Handler;
import android.os.Message;

final class NotificationHandler extends Handler {
	final NotificationService service;
	
	NotificationHandler(NotificationService service) {
		this.service = service;
	}

	@Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
            case NotificationService.MSG_RUN:
                service.updateNotification();
                // NotificationReceiver clears running on screen off, so this check ends the chain
                // even if a message was already being handled.
                if (service.running) {
                	service.handler.sendEmptyMessageDelayed(NotificationService.MSG_RUN, service.updateDelay);
                }
                break;
            default:
                break;
        }    	
    }
}
