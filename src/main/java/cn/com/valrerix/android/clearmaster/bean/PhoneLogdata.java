/*
 * Mutable holder for one call-log row. Every value is kept as a string, so the type has to be
 * parsed before use, as PhoneLog_Adapter does.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * One call-log entry. Logtype is CallLog's type as text: "1" incoming, "2" outgoing, "3" missed.
 */
public class PhoneLogdata {
	private String phonenumber;
	private String logid;
	private String logtype;
	private String logtime;
	private String contactname;
	/**
	 * Selection state for the list, not part of the call log; PhoneLog_Adapter flips it on tap.
	 */
	private boolean check;

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getLogtype() {
		return logtype;
	}

	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
