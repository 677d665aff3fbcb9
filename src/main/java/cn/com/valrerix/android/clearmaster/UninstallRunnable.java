/*
 * Runs the root uninstall off the UI thread. It walks the given AppInfo list, asks RootUtil to
 * remove each package, adds the size of each removed app to activity.freedSize, and reports
 * progress to activity.handler as STARTED, REMOVED and DONE messages.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.util.RootUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Uninstalls the apps through the root shell, one by one until stopped; each removed app and the
 * end go to the screen's handler.
 */
final class UninstallRunnable implements Runnable {
	final AppUninstallActivity activity;
	private final ArrayList items;

	UninstallRunnable(AppUninstallActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void run() {
		// STARTED goes out before any uninstall, so the button becomes a stop control straight
		// away.
		activity.handler.sendEmptyMessage(UninstallHandler.STARTED);
		// activity.destroyed is checked before each app, so a stop takes effect between apps; an
		// uninstall already in progress runs to its end.
		for (Iterator iterator = items.iterator(); iterator.hasNext() && !activity.destroyed;) {
			AppInfo app = (AppInfo) iterator.next();
			// Only a ROOT_ALLOWED result counts. Other apps add no size and stay in their list.
			if (RootUtil.doUninstallApp(app.getPackageName()) == RootUtil.ROOT_ALLOWED) {
				activity.freedSize += app.getSize();
				activity.handler.obtainMessage(UninstallHandler.REMOVED, app).sendToTarget();
			}
		}
		// Sent in every case, including an empty list or an early stop.
		activity.handler.sendEmptyMessage(UninstallHandler.DONE);
	}
}
