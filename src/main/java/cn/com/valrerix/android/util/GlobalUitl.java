/*
 * Keeps a device id in a static field and also in a private SharedPreferences file, so the stored
 * value survives restarts.
 */
package cn.com.valrerix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalUitl {

	// share文件的名字
	public static final String GLOBAL_DID_NAME = "did_name";
	// share文件中的关键字
	public static final String GLOBAL_DID_KEY = "did_key";

	public static long did = 0;

	/**
	 * 更新全局变量did和使用share保存did，此处需要减少过多的调用。
	 * 
	 * @param context
	 * @param did
	 */
	public static void updateDid(Context context, long did) {
		GlobalUitl.did = did;
		SharedPreferences sp = context.getSharedPreferences(GLOBAL_DID_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, so frequent calls block that thread.
		sp.edit().putLong(GLOBAL_DID_KEY, did).commit();
	}

	public static long getDid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(GLOBAL_DID_NAME, Context.MODE_PRIVATE);
		// Reads only the stored value, not the static field, and returns -1 when nothing has been
		// saved.
		return sp.getLong(GLOBAL_DID_KEY, -1);
	}

}
