/*
 * Orders AppUsage by traffic, most first, by comparing b against a; Long.compare avoids
 * subtraction overflow on large byte counts.
 */
package cn.com.valrerix.android.clearmaster.util;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.bean.AppUsage;

/**
 * Most traffic first.
 */
public class TrafficComparator implements Comparator<AppUsage> {
	@Override
	public int compare(AppUsage a, AppUsage b) {
		return Long.compare(b.getTraffic(), a.getTraffic());
	}
}
