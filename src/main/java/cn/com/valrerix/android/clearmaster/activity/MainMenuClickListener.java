package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class MainMenuClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the same menuPopup that the settings and about entries dismiss.
		activity.menuPopup.toggle();
	}

}
