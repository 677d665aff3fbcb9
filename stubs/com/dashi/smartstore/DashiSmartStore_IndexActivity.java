package com.dashi.smartstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * Stand-in for the Dashi smart-store SDK's store screen and its index requests. No store server is
 * reached and nothing is installed: the screen only names itself, and a request answers at once
 * with the new-app count kept in the default prefs ("ran_new_number", which the app resets).
 */
public class DashiSmartStore_IndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Dashi smart store (stand-in)");
		setContentView(text);
	}

	public static void requestIndex(Context context, StoreCallback callback) {
		callback.onResult(newCount(context));
	}

	public static void requestStoreInfo(Context context, StoreCallback callback) {
		callback.onResult(newCount(context));
	}

	private static int newCount(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("ran_new_number", 0);
	}
}
