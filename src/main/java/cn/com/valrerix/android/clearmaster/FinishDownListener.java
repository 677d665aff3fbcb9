/*
 * Listener for one of ClearShortcutActivity2's closing animations; only the end acts, and the
 * start and repeat callbacks are empty.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;

/**
 * When the icon is back over the shortcut, the screen finishes.
 */
final class FinishDownListener implements Animation.AnimationListener {
	final ClearShortcutActivity2 activity;

	FinishDownListener(ClearShortcutActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
