/*
 * Animation listener that acts only when the animation ends, calling MainActivity.enableButtons on
 * the activity; the start and repeat callbacks do nothing.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.animation.Animation;

final class SecondAnimationListener implements Animation.AnimationListener {

	final MainActivity activity;

	SecondAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		MainActivity.enableButtons(activity);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
