/*
 * Header data of one group in a grouped list: title, icon, check state, and the number of entries.
 */
package cn.com.valrerix.android.clearmaster.model;

import android.graphics.drawable.Drawable;

/**
 * Group header of a grouped list.
 */
public class ApkGroup {
	private String name;
	private Drawable icon;
	private boolean checked;
	/**
	 * Set by whoever fills the list; nothing here keeps it in step with the group's entries.
	 */
	private int count;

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

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
