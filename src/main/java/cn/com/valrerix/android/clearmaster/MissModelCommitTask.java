/*
 * The event value is the manufacturer and model joined by one space. commit writes the flag
 * synchronously, only after the event call has returned, so run() waits on the disk write.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.Build;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.clearmaster.util.StatUtil;

/**
 * Reports the device model once (analytics event "miss_model"), then sets "miss_model_commit".
 */
final class MissModelCommitTask implements Runnable {
	final MainActivity activity;

	MissModelCommitTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		StatUtil.onEvent(activity.context, "miss_model", Build.MANUFACTURER + " " + Build.MODEL);
		PreferenceManager.getDefaultSharedPreferences(activity.context).edit()
				.putBoolean("miss_model_commit", true).commit();
	}
}
