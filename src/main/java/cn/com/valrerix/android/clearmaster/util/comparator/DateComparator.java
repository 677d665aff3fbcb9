/*
 * Orders AppInfo by date, newest first, by comparing b against a; equal dates compare as 0 and
 * keep their order in a stable sort.
 */
package cn.com.valrerix.android.clearmaster.util.comparator;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Newest first.
 */
public class DateComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo a, AppInfo b) {
		return Long.compare(b.getDate(), a.getDate());
	}
}
