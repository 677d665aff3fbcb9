/*
 * Handles the end of a leftward swing. It counts the swing in activity.rotationCount and starts
 * the opposite swing until SWINGS is reached, taking turns with TrashShakeBackListener.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * End of a swing to the left: the swing back follows while the can has swung fewer than
 * SWINGS times.
 */
final class TrashShakeListener implements Animation.AnimationListener {
	/**
	 * This is the total for both directions, because both listeners increment one shared counter.
	 */
	static final int SWINGS = 6;

	final OptimizationActivity activity;
	private final RotateAnimation next;

	TrashShakeListener(OptimizationActivity activity, RotateAnimation next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The counter is never reset here; an earlier shake that left it at 6 would stop the next
		// one after its first swing.
		activity.rotationCount++;
		if (activity.rotationCount < SWINGS) {
			activity.trashIcon.startAnimation(next);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
