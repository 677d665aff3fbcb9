/*
 * Runs RootUtil.getRoot with MainActivity's context field; GrantRootConfirmListener starts it on a
 * new thread.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.util.RootUtil;

final class GrantRootRunnable implements Runnable {
	final MainActivity activity;

	GrantRootRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RootUtil.getRoot(activity.context);
	}
}
