/*
 * Runs on a background thread that ProcessKillHandler starts after a kill pass. It reports the
 * comma-separated package list collected by ProcessKillThread.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.util.AppActions;

final class PackageCleanRunnable implements Runnable {
	
	final ProcessKillHandler owner;
	
	PackageCleanRunnable(ProcessKillHandler killHandler) {
		owner = killHandler;
	}

	@Override
	public final void run() {
		// killedPackages is only added to while the network is connected, and the handler starts
		// this only when the list is not empty.
		AppActions.reportKilledPackages(this.owner.thread.activity.context, this.owner.thread.killedPackages);
	}
}
