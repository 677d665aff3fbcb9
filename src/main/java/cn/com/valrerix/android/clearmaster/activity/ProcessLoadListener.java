package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.callback.CleanListener;

/**
 * Shows the freed amount in freeLabel through the freed_capacity string. onStart resets it to 0.
 */
final class ProcessLoadListener implements CleanListener {
	final ProcessLoadTask resetCount;

	ProcessLoadListener(ProcessLoadTask processloadtask) {
		this.resetCount = processloadtask;
	}

	@Override
	public final void onStart() {
		resetCount.activity.freeLabel.setText(resetCount.activity
				.getString(R.string.freed_capacity, Integer.valueOf(0)));
	}

	@Override
	public final void onProgress(int i) {
		resetCount.activity.freeLabel.setText(resetCount.activity.getString(
				R.string.freed_capacity, Integer.valueOf(i)));
	}

	@Override
	public final void onFinish(int i) {
		resetCount.activity.freeLabel.setText(resetCount.activity.getString(
				R.string.freed_capacity, Integer.valueOf(i)));
	}
}
