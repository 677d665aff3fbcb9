/*
 * Runs when the result view's fade-out ends and closes the shortcut screen: dismisses the popup,
 * finishes the activity and overrides the exit transition.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.animation.Animation;

final class ClearShortcutAnimationListener implements Animation.AnimationListener {
	final ClearShortcutHandler handler;

	ClearShortcutAnimationListener(ClearShortcutHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Nothing is closed unless activity.view was set by ClearShortcutStartHandler.
		if (handler.activity.view != null) {
			handler.activity.popupView.dismiss();
			handler.activity.finish();
			handler.activity.overridePendingTransition(-1, -1);
		}

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
