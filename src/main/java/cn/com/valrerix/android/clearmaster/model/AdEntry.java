/*
 * Plain holder for one promoted app: its draw range, package, texts, and the links for its icon
 * and download.
 */
package cn.com.valrerix.android.clearmaster.model;

/**
 * One promoted app. An ad is drawn when a number from 1 to 10 falls in [rangeStart, rangeEnd].
 */
public class AdEntry {
	/**
	 * Lower bound of the draw range, inclusive. For example, start 1 and end 3 cover three of the
	 * ten numbers, a 30% share.
	 */
	private int rangeStart;
	/**
	 * Upper bound, inclusive; it must not be below rangeStart, or no number falls in the range.
	 */
	private int rangeEnd;
	private String packageName;
	private String name;
	private String summary;
	private String description;
	private String iconUrl;
	private String downloadUrl;

	public int getRangeStart() {
		return rangeStart;
	}

	public void setRangeStart(int rangeStart) {
		this.rangeStart = rangeStart;
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public void setRangeEnd(int rangeEnd) {
		this.rangeEnd = rangeEnd;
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
