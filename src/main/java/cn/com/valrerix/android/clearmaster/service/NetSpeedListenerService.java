/*
 * Measures device-wide traffic in 3-second steps. onCreate records a baseline of total received
 * plus sent bytes and posts speedTask on the handler. refreshNetSpeed sends each step's byte delta
 * as message 1 to NetSpeedHandler. onDestroy removes pending speedTask posts, so no step runs
 * after the service ends.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Logs the device's traffic: speedTask runs every 3 s and NetSpeedHandler logs the bytes of
 * that span.
 */
public class NetSpeedListenerService extends Service {
	Handler handler = new NetSpeedHandler(this);
	Runnable speedTask = new NetSpeedTask(this);
	private long lastTotalBytes;

	/** Sends message 1 with the bytes received and sent since the last call in arg1. */
	final void refreshNetSpeed() {
		long totalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		Message msg = handler.obtainMessage(1);
		// Delta since the previous sample. For example, totals of 10,000 then 13,500 give 3,500.
		// The int cast holds differences up to about 2 GB.
		msg.arg1 = (int) (totalBytes - lastTotalBytes);
		lastTotalBytes = totalBytes;
		handler.sendMessage(msg);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lastTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		handler.postDelayed(speedTask, 3000L);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(speedTask);
		super.onDestroy();
	}
}
