/*
 * Handles a tap on the about entry of the main menu popup by closing the popup and then opening
 * AboutActivity from the main activity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

	final MainActivity activity;

	AboutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

}
