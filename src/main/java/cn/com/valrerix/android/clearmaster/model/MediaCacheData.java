/*
 * Result holder for a media cache scan: the files, their paths, and a total size. The lists are
 * filled from outside through the returned references.
 */
package cn.com.valrerix.android.clearmaster.model;

import java.io.File;
import java.util.ArrayList;

/**
 * Media cache files found by FileUtils.scanMediaCache.
 */
public class MediaCacheData {
	private ArrayList<File> items = new ArrayList<File>();
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Set separately; nothing here sums the files.
	 */
	private long totalSize;

	/**
	 * The files found.
	 */
	public ArrayList<File> getItems() {
		return items;
	}

	/**
	 * The same list as getItems.
	 */
	public ArrayList<File> getFiles() {
		return items;
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
