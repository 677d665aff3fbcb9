/*
 * Orders AppInfo by memory, largest first, by comparing b against a; Long.compare avoids the
 * overflow a subtraction could hit.
 */
package cn.com.valrerix.android.clearmaster.util;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Most memory first.
 */
public class ProcessItemComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo a, AppInfo b) {
		return Long.compare(b.getMemory(), a.getMemory());
	}
}
