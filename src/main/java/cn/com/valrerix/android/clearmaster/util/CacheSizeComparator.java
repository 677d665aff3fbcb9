/*
 * Orders AppInfo by cache size, descending; Long.compare avoids the overflow that a subtraction
 * could hit.
 */
package cn.com.valrerix.android.clearmaster.util;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Largest cache first.
 */
public class CacheSizeComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo a, AppInfo b) {
		return Long.compare(b.getCacheSize(), a.getCacheSize());
	}
}
