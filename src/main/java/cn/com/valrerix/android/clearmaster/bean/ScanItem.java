/*
 * Mutable holder for one cached app entry: a package name and its cache size, which
 * ScanItemAdapter shows.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * A cleanable app cache kept from an earlier scan (see util.CacheStore).
 */
public class ScanItem {
	private String packageName;
	private long size;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
