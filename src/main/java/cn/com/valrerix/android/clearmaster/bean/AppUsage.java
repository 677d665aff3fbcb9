/*
 * Plain holder for one app's row in the traffic list: package, label, icon and traffic total, each
 * filled through its setter.
 */
package cn.com.valrerix.android.clearmaster.bean;

import android.graphics.drawable.Drawable;

/**
 * One app's network traffic (bytes received plus sent).
 */
public class AppUsage {
	private String packageName;
	private String name;
	private Drawable icon;
	/**
	 * Starts at 0 until setTraffic is called.
	 */
	private long traffic;

	/**
	 * The package name: the traffic list identifies its rows by package.
	 */
	public String getId() {
		return packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public long getTraffic() {
		return traffic;
	}

	public void setTraffic(long traffic) {
		this.traffic = traffic;
	}
}
