/*
 * Immutable value for one rule: all three fields are set in the constructor and only read
 * afterwards.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * One row of the rule database: a folder (relative to the external storage root), the name shown
 * for it and the package or comma-separated packages it belongs to.
 */
public class CacheRule {
	/**
	 * Kept as one string, so a caller that needs the separate packages has to split it on commas.
	 */
	private final String packageNames;
	private final String path;
	private final String name;

	public CacheRule(String packageNames, String path, String name) {
		this.packageNames = packageNames;
		this.path = path;
		this.name = name;
	}

	public String getPackageNames() {
		return packageNames;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}
}
