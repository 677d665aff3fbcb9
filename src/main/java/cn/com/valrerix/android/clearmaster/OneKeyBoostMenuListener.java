/*
 * A click handler that closes the activity's floating menu first and then opens
 * ClearShortcutActivity, so the menu is not left showing behind the new screen.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.clearmaster.activity.ClearShortcutActivity;

/**
 * Menu item "one-key boost": the program's one-key clean overlay.
 */
final class OneKeyBoostMenuListener implements View.OnClickListener {
	final OptimizationActivity activity;

	OneKeyBoostMenuListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.floatingMenu.dismiss();
		activity.startActivity(new Intent(activity, ClearShortcutActivity.class));
	}
}
