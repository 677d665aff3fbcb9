/*
 * Plain holder for one toolbox grid entry, where the type decides which fields matter.
 */
package cn.com.valrerix.android.clearmaster.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of the toolbox grids. type 1: a screen of this app (by id); type 3: an app offered
 * for download.
 */
public class ToolItem {
	private int id;
	private String name;
	private Drawable icon;
	/**
	 * Starts at 0, a value neither documented kind uses, until setType is called.
	 */
	private int type;
	private String packageName;
	private String description;
	/**
	 * Plain text; nothing here checks its form.
	 */
	private String downloadUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
