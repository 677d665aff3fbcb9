/*
 * Refreshes the speed reading on the service, then reposts service.speedTask on the service's
 * handler after 3000 ms. The poll repeats every three seconds until that callback is removed from
 * the handler.
 */
package cn.com.valrerix.android.clearmaster.service;

final class NetSpeedTask implements Runnable {
    final NetSpeedListenerService service;
    
    NetSpeedTask(NetSpeedListenerService service) {
    	this.service = service;
    }

	@Override
	public final void run() {
		service.refreshNetSpeed();
		this.service.handler.postDelayed(this.service.speedTask, 3000L);
	}
}
