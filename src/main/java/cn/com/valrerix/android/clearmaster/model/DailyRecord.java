/*
 * A day's key for the history table together with the bytes cleaned that day. The date must match
 * the stored key exactly for an update to hit the row.
 */
package cn.com.valrerix.android.clearmaster.model;

/**
 * Bytes cleaned on one day (yyyy-MM-dd).
 */
public class DailyRecord {
	private String date;
	private long bytes;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}
}
