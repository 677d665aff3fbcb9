/*
 * Orders AppInfo by size, largest first; equal sizes compare as 0, so a stable sort keeps their
 * earlier order.
 */
package cn.com.valrerix.android.clearmaster.util;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Largest size first.
 */
public class SizeComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo a, AppInfo b) {
		return Long.compare(b.getSize(), a.getSize());
	}
}
