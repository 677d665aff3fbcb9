/*
 * A mutable record shared by several scans and lists: installed apps, APK files, processes and
 * cache entries each fill only the fields they need. The other fields stay at Java defaults (null,
 * 0, false). Nothing here validates or ties fields together, so a reader must know which producer
 * filled the object. For example, AppListLoader sets only package name, name, install time and
 * icon path.
 */
package cn.com.valrerix.android.clearmaster.model;

import android.graphics.drawable.Drawable;

/**
 * One app, APK, file or cache row of the scans and app lists.
 */
public class AppInfo {
	private String packageName;
	private String name;
	private Drawable icon;
	private String path;
	private long size;
	private long cacheSize;
	private long memory;
	/**
	 * 0 until set.
	 */
	private int pid;
	/**
	 * Default false, so a fresh object starts unselected.
	 */
	private boolean checked;
	private boolean installed;
	private boolean valid;
	private boolean broken;
	private boolean hasChildren;
	private String versionName;
	private int versionCode;
	/**
	 * Has no setter of its own; setLastModified writes it.
	 */
	private long date;
	private String summary;
	private String sortLetter;
	private boolean enabled;
	private String sourceDir;
	private String odexPath;
	/**
	 * AppTimeUpdater writes the last-use time from usage statistics here, not a package update
	 * time. It stays 0 when the system reports none.
	 */
	private long lastUpdateTime;
	private long idleTime;
	/**
	 * When filled by AppListLoader, this holds PackageInfo.firstInstallTime, in milliseconds since
	 * the epoch.
	 */
	private long installTime;
	/**
	 * May hold a package name rather than a file path, as AppListLoader stores it.
	 */
	private String iconPath;
	/**
	 * Stays false unless set; AppListLoader does not set it.
	 */
	private boolean systemApp;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

	public long getMemory() {
		return memory;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setBroken(boolean broken) {
		this.broken = broken;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * The file's last-modified time; getDate reads the same field.
	 */
	public void setLastModified(long lastModified) {
		this.date = lastModified;
	}

	public long getDate() {
		return date;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}

	public void setOdexPath(String odexPath) {
		this.odexPath = odexPath;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public long getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}

	public long getInstallTime() {
		return installTime;
	}

	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public boolean isSystemApp() {
		return systemApp;
	}

	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}
}
