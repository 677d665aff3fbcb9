/*
 * Kills the processes checked in the process list on a worker thread and reports each step to a
 * ProcessKillHandler. The item list is taken from the activity's adapter at construction. For each
 * item it posts message 1 and, if the item is checked, kills its package and process and adds the
 * item's memory to the freed total. After the loop it posts message 2. freedTotal and
 * killedPackages are read by the handler once message 2 arrives.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.NetworkUtils;

import java.util.ArrayList;

final class ProcessKillThread extends Thread {
	final ProcessManagerActicity activity;
	private ArrayList items;
	int freedTotal;
	String killedPackages = "";

	public ProcessKillThread(
			ProcessManagerActicity processManagerActicity) {
		super();
		activity = processManagerActicity;
		// The adapter's list is read while the loop runs, so it must not be replaced during the
		// pass.
		items = processManagerActicity.processAdapter.getItems();
	}

	@Override
	public final void run() {
		super.run();
		// With an empty list no message is sent, and message 2 never arrives.
		if (items.size() > 0) {
			ActivityManager activityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (int i = 0; i < items.size(); i++) {
				AppInfo appInfo = (AppInfo) items.get(i);
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putInt("index", i);
				msg.setData(data);
				handler.sendMessage(msg);
				if (appInfo.isChecked()) {
					if (NetworkUtils.isConnected(activity.context)) {
						// Names are joined with commas, such as "a,b", and only while the network
						// is connected.
						if (killedPackages.length() == 0) {
							killedPackages = killedPackages
									+ appInfo.getPackageName();
						} else {
							killedPackages = killedPackages + ","
									+ appInfo.getPackageName();
						}
					}
					activityManager.restartPackage(appInfo.getPackageName());
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
						activityManager.killBackgroundProcesses(appInfo.getPackageName());
					}
					android.os.Process.killProcess(appInfo.getPid());
					// The compound assignment narrows the long memory value into the int total.
					freedTotal += appInfo.getMemory();
					activity.processMemory -= appInfo.getMemory();
				}
				try {
					// The 50 ms pause spaces the row animations that message 1 triggers. An
					// interrupt is only logged, and the loop goes on.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The final message is delayed 100 ms after the last item message is queued.
			handler.sendEmptyMessageDelayed(2, 100);
			return;
		}
	}

	/**
	 * Field initializers run during construction, so the no-argument Handler binds to the
	 * constructing thread's Looper. The thread must therefore be created on the UI thread for the
	 * handler to update views.
	 */
	Handler handler = new ProcessKillHandler(this);
}
