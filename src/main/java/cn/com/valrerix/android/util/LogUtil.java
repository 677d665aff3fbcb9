/*
 * Logging wrappers that print only while logSwitch is true, so all output stays off unless it is
 * enabled.
 */
package cn.com.valrerix.android.util;

import android.util.Log;

public class LogUtil {

	public static boolean logSwitch = false; // 日志打印开关

	/**
	 * 日志输出
	 * 
	 * @param TAG
	 * @param message
	 */
	public static void print(String TAG, String message) {

		if (logSwitch == true) {
			Log.i(TAG, "" + message + "");
		}
	}

	/**
	 * 异常捕获输出
	 * 
	 * @param e
	 */
	public static void print(String TAG, Throwable e) {
		if (logSwitch == true) {
			// For a throwable with no message this line reads "null"; the full stack trace
			// follows.
			Log.e(TAG, "" + e.getMessage() + "");
			Log.e(TAG, Log.getStackTraceString(e));
			e.printStackTrace();
		}
	}
}
