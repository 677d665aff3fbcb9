/*
 * Orders AppInfo by idle time, longest first, so the app unused longest leads; Long.compare keeps
 * large values correct.
 */
package cn.com.valrerix.android.clearmaster.util;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Longest idle first.
 */
public class TimeComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo a, AppInfo b) {
		return Long.compare(b.getIdleTime(), a.getIdleTime());
	}
}
