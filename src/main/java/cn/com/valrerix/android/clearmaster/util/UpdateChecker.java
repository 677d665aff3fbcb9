/*
 * Keeps the context it is given and hands it to UmengUpdateAgent.update on every check call;
 * nothing records whether a check has already run.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

/**
 * App update check, through the update SDK the program's dashboard uses.
 */
public class UpdateChecker {
	private Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public void check() {
		UmengUpdateAgent.update(context);
	}
}
