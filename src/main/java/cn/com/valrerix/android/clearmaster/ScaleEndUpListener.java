/*
 * Chains two animations on the activity's icon view: when the scale animation this listener is
 * attached to ends, it starts the stored upward translation. The start and repeat callbacks do
 * nothing.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * When the icon has grown, it starts its flight up and off the screen.
 */
final class ScaleEndUpListener implements Animation.AnimationListener {
	final ClearShortcutActivity2 activity;
	private final TranslateAnimation upAnimation;

	ScaleEndUpListener(ClearShortcutActivity2 activity, TranslateAnimation upAnimation) {
		this.activity = activity;
		this.upAnimation = upAnimation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.iconView.startAnimation(upAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
