/*
 * Result holder for a system cache scan: the found paths plus a total size set by the scanner.
 */
package cn.com.valrerix.android.clearmaster.model;

import java.util.ArrayList;

/**
 * System temporary files found by FileUtils.scanSystemCache.
 */
public class SystemCacheData {
	private ArrayList<String> paths = new ArrayList<String>();
	private long totalSize;

	public ArrayList<String> getPaths() {
		return paths;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Number of files found.
	 */
	public long getCount() {
		// Derived from the path list, so it stays in step with added paths; the int size is
		// widened to long.
		return paths.size();
	}
}
