/*
 * Saves the checkbox state under "one_clear_trash_checked" on every change, with a synchronous
 * commit. Unchecking writes false, so the remembered choice can be undone.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * "Remember my choice" of the trash clean dialog: checked cleans at once from then on.
 */
final class OneClickCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ClearTrashActivity activity;
	private final SharedPreferences prefs;

	OneClickCheckListener(ClearTrashActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		prefs.edit().putBoolean("one_clear_trash_checked", isChecked).commit();
	}
}
