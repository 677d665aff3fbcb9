/*
 * Subclass of StoredSizeObserver that adds no behaviour of its own: the constructor passes the
 * activity, app and latch straight to the parent.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.util.concurrent.CountDownLatch;

/**
 * The same for apps read from the package manager.
 */
final class InstalledSizeObserver extends StoredSizeObserver {

	InstalledSizeObserver(VerboseClearActivity activity, AppInfo app, CountDownLatch signal) {
		super(activity, app, signal);
	}
}
