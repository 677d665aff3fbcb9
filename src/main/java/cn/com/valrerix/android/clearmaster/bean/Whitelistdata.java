/*
 * Mutable holder for a cleaned folder's path and owning package, read and written through plain
 * getters and setters.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * A cleaned leftover folder (absolute path) and the package it belonged to.
 */
public class Whitelistdata {
	private String filepath;
	private String packagename;

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
}
