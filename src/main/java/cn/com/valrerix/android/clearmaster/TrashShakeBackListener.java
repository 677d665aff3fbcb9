/*
 * Handles the end of a rightward swing of the trash icon. It shares activity.rotationCount and the
 * SWINGS limit with TrashShakeListener, and each listener starts the other's animation.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * End of a swing to the right: as TrashShakeListener, the other way.
 */
final class TrashShakeBackListener implements Animation.AnimationListener {
	final OptimizationActivity activity;
	private final RotateAnimation next;

	TrashShakeBackListener(OptimizationActivity activity, RotateAnimation next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Both listeners increment the same counter, so SWINGS counts swings in both directions
		// together.
		activity.rotationCount++;
		// Starting from 0, ends one to five each start another swing; the end that brings the
		// count to 6 starts nothing.
		if (activity.rotationCount < TrashShakeListener.SWINGS) {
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
