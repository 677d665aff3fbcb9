/*
 * Holder for one whitelist path, set and read through a plain setter and getter.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * One kept path shown by Whitelistdailog_Activity.
 */
public class CleanUpWhiteListData {
	private String whitepath;

	public String getWhitepath() {
		return whitepath;
	}

	public void setWhitepath(String whitepath) {
		this.whitepath = whitepath;
	}
}
