/*
 * Writes to the shared preferences on every change of the box, using MainActivity's versionCode;
 * commit writes synchronously.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * "Remember my choice" of the root prompt: checked stores the version code, so the prompt stays
 * away until a newer version; unchecked stores 1.
 */
final class GrantRootCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;
	private final SharedPreferences prefs;

	GrantRootCheckListener(MainActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Example: version code 15 stores 15, and unchecking afterwards overwrites it with 1.
			prefs.edit().putInt("grant_root_code", activity.versionCode).commit();
		} else {
			prefs.edit().putInt("grant_root_code", 1).commit();
		}
	}
}
