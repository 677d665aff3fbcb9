/*
 * Chains two animations on the activity's icon view: when the scale animation this listener is
 * attached to ends, it starts the stored downward translation. The start and repeat callbacks do
 * nothing.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * When the icon has grown, it starts its flight down and off the screen.
 */
final class ScaleEndDownListener implements Animation.AnimationListener {
	final ClearShortcutActivity2 activity;
	private final TranslateAnimation downAnimation;

	ScaleEndDownListener(ClearShortcutActivity2 activity, TranslateAnimation downAnimation) {
		this.activity = activity;
		this.downAnimation = downAnimation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.iconView.startAnimation(downAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
