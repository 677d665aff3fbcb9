/*
 * Locks the device through DevicePolicyManager as soon as the activity is created, then finishes
 * without ever setting a layout.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Bundle;

/**
 * Target of the notification's lock button: locks the screen and closes at once (no layout).
 */
public class LockScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// lockNow only works when this app is an active device administrator with the force-lock
		// policy; otherwise it throws a SecurityException.
		policyManager.lockNow();
		// The activity finishes straight away, so nothing of it stays on screen.
		finish();
	}
}
