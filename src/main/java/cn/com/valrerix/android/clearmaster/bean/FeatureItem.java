/*
 * Mutable holder for one feature row (key, title, icon and sample app), which FeatureAdapter reads
 * when it binds a row.
 */
package cn.com.valrerix.android.clearmaster.bean;

import android.graphics.drawable.Drawable;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * A feature row of the tidy-up screen; appInfo is the sample app its scan found.
 */
public class FeatureItem {
	private String key;
	private String title;
	private Drawable icon;
	/**
	 * May be null, in which case FeatureAdapter hides the app icon.
	 */
	private AppInfo appInfo;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
}
