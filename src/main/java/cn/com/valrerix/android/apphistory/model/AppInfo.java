/*
 * Row model shared by AppInfoDao and its callers. Its fields match the app_info columns one to
 * one, except icon and the two load flags, which live only in memory and which AppInfoDao neither
 * stores nor reads.
 */
package cn.com.valrerix.android.apphistory.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the app history: an installed, removed or system app (type, see Constant.TYPE_*), whether it
 * was reported (status, Constant.STATUS_*), and its question and answer counts.
 */
public class AppInfo {
	private String pkg;
	private String name;
	private int version_code;
	private String version_name;
	private int type;
	private int status;
	/**
	 * Stored as a long in the time column.
	 */
	private long time;
	/**
	 * Not a table column; AppInfoDao neither writes nor reads it.
	 */
	private Drawable icon;
	/**
	 * Read from question_num. AppInfoDao never writes it, so it is 0 for a row whose counters were
	 * never set elsewhere.
	 */
	private int questionNum;
	/**
	 * Read from answer_num, under the same rules as questionNum.
	 */
	private int answernum;
	private boolean iconLoadOk;
	private boolean allLoadOk;

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public int getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(int questionNum) {
		this.questionNum = questionNum;
	}

	public int getAnswernum() {
		return answernum;
	}

	public void setAnswernum(int answernum) {
		this.answernum = answernum;
	}

	public void setIconLoadOk(boolean iconLoadOk) {
		this.iconLoadOk = iconLoadOk;
	}

	public void setAllLoadOk(boolean allLoadOk) {
		this.allLoadOk = allLoadOk;
	}
}
