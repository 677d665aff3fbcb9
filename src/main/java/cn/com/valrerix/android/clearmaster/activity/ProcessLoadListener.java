/*
 * Receives the adapter's selection callbacks for the process list and shows the count passed in
 * through the freed_capacity string in freeLabel.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.callback.CleanListener;

final class ProcessLoadListener implements CleanListener {
	final ProcessLoadTask task;

	ProcessLoadListener(ProcessLoadTask task) {
		this.task = task;
	}

	/**
	 * The count starts at 0, and later callbacks replace it with the value they pass in.
	 */
	@Override
	public final void onStart() {
		task.activity.freeLabel.setText(task.activity
				.getString(R.string.freed_capacity, Integer.valueOf(0)));
	}

	@Override
	public final void onProgress(int count) {
		task.activity.freeLabel.setText(task.activity.getString(
				R.string.freed_capacity, Integer.valueOf(count)));
	}

	@Override
	public final void onFinish(int count) {
		task.activity.freeLabel.setText(task.activity.getString(
				R.string.freed_capacity, Integer.valueOf(count)));
	}
}
