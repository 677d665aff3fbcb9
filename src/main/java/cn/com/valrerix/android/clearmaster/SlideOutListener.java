/*
 * When the slide-out animation ends, restarts slideIn on slideLayout, closing the loop with
 * SlideInListener. The pair has no stop condition of its own.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * End of the slide-out: the slide-in starts again.
 */
final class SlideOutListener implements Animation.AnimationListener {
	final OptimizationActivity activity;
	private final TranslateAnimation slideIn;

	SlideOutListener(OptimizationActivity activity, TranslateAnimation slideIn) {
		this.activity = activity;
		this.slideIn = slideIn;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.slideLayout.startAnimation(slideIn);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
