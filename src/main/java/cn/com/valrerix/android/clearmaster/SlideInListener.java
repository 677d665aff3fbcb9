/*
 * When the slide-in animation ends, starts slideOut on the activity's slideLayout. Together with
 * SlideOutListener, this makes the two translations alternate without end. The start and repeat
 * callbacks do nothing.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * End of the slide-in: the slide-out follows.
 */
final class SlideInListener implements Animation.AnimationListener {
	final OptimizationActivity activity;
	private final TranslateAnimation slideIn;
	private final TranslateAnimation slideOut;

	SlideInListener(OptimizationActivity activity, TranslateAnimation slideIn, TranslateAnimation slideOut) {
		this.activity = activity;
		this.slideIn = slideIn;
		this.slideOut = slideOut;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.slideLayout.startAnimation(slideOut);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
