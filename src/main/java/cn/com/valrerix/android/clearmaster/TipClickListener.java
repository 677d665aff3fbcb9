/*
 * Stores the fact that the uninstall tip was acknowledged and closes the dialog that showed it.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.SharedPreferences;
import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

/**
 * "Got it" on the uninstall tip: the tip is not shown again.
 */
final class TipClickListener implements View.OnClickListener {
	final AppUninstallActivity activity;
	private final SharedPreferences preferences;
	private final MessageDialog dialog;

	TipClickListener(AppUninstallActivity activity, SharedPreferences preferences, MessageDialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// commit() writes the preference before returning, so the flag is saved before the dialog
		// closes. The "uninstall_tip" key must match the key read wherever the tip is shown.
		preferences.edit().putBoolean("uninstall_tip", true).commit();
		dialog.dismiss();
	}
}
