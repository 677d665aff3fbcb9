/*
 * Handles the two messages ClearRemainFileTask posts on the service's handler. Message 1 checks
 * whether the package in packageName is still installed; if it is gone, it starts
 * ClearRemainFileActivity with the service's size and files list, then stops the service. Message
 * 0 only stops the service.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.activity.ClearRemainFileActivity;
import cn.com.valrerix.android.util.GetAppInfoUtils;

final class ClearRemainFileHandler extends Handler {
    final ClearRemainFileService service;
    
    ClearRemainFileHandler(ClearRemainFileService service) {
    	this.service = service;
    }

 	@Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
		case 1:
			// While the package is still installed, nothing happens and no new message is queued,
			// so the service simply keeps running.
			if (!GetAppInfoUtils.isInstalled(service, this.service.packageName)) {
				Intent intent = new Intent(service.getApplicationContext(),
						ClearRemainFileActivity.class);
				// NEW_TASK is required because the activity is started from a Service context
				// rather than from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("size", service.size);
				intent.putStringArrayListExtra("files", service.files);
				service.startActivity(intent);
				service.stopSelf();
			}
			break;
		case 0:
			service.stopSelf();
			break;
		}
    }
}
