/*
 * Mutable holder for one leftover folder: its names, path, package, size and check state. The size
 * is kept twice, softsizelong as a number for arithmetic and softsize as display text, and nothing
 * here keeps the two in step.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * One leftover folder. From DBCleanUpUtils the path is relative to the SD root; the scan's copy
 * holds the absolute path, the raw size in softsizelong and its text in softsize.
 */
public class SoftData {
	public long softsizelong;
	private String softChinesename;
	private String softEnglishname;
	private String filepath;
	private String softsize;
	private String apkname;
	/**
	 * Selection state, false until setChecked is called.
	 */
	private boolean checked;

	public String getSoftChinesename() {
		return softChinesename;
	}

	public void setSoftChinesename(String softChinesename) {
		this.softChinesename = softChinesename;
	}

	public String getSoftEnglishname() {
		return softEnglishname;
	}

	public void setSoftEnglishname(String softEnglishname) {
		this.softEnglishname = softEnglishname;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getSoftsize() {
		return softsize;
	}

	public void setSoftsize(String softsize) {
		this.softsize = softsize;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
