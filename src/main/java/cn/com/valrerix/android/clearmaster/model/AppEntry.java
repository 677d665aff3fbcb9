/*
 * Data of one installed app as a row of the keep list or the cache white list: identity, label,
 * icon, sort letter, and the row's check and keep state.
 */
package cn.com.valrerix.android.clearmaster.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * Installed-app row of the keep list and the cache white list.
 */
public class AppEntry {
	/**
	 * The key the keep list stores; AppSelectionHelper.addEntry reads only this field.
	 */
	private String packageName;
	private String label;
	private ApplicationInfo applicationInfo;
	/**
	 * The row's selection state, separate from the keep flag.
	 */
	private boolean checked;
	private String sortLetter;
	private Drawable icon;
	private boolean keep;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Keep flag of an entry handed to the keep list store (which keeps every entry it is given).
	 */
	public void setKeep(boolean keep) {
		this.keep = keep;
	}
}
