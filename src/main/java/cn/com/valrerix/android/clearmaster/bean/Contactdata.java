/*
 * Pairs one phone number with its contact's name, so a contact with several numbers takes one
 * instance per number.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * One phone number of a contact and the contact's name.
 */
public class Contactdata {
	private String phonenumber;
	private String phonecontactname;

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getPhonecontactname() {
		return phonecontactname;
	}

	public void setPhonecontactname(String phonecontactname) {
		this.phonecontactname = phonecontactname;
	}
}
