/*
 * Asks service.checkPackage about the service's packageName and reports the answer to the handler:
 * message 1 after one second when the check returns true, message 0 at once otherwise.
 */
package cn.com.valrerix.android.clearmaster.service;

final class ClearRemainFileTask implements Runnable {
    final ClearRemainFileService service;
    
    ClearRemainFileTask(ClearRemainFileService service) {
    	this.service = service;
    }

	@Override
	public final void run() {
		if (service.checkPackage(service, this.service.packageName))
			this.service.handler.sendEmptyMessageDelayed(1, 1000L);
			 else {
				this.service.handler.sendEmptyMessage(0);
		}
	}
}
