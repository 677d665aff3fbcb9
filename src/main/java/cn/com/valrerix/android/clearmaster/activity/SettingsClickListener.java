/*
 * Handles a tap on the settings entry of the main menu popup by closing the popup and then opening
 * SettingsActivity from the main activity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

	final MainActivity activity;

	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

}
