/*
 * Turns fling gestures into a two-state signal. The GestureDetector calls SwipeGestureListener,
 * which hands both touch events to onSwipe, and onSwipe reports 0 or 1 to the StateChangeListener.
 * Callers must feed touch events to getGestureDetector() for anything to happen.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Vertical swipes: up reports 0, down reports 1.
 */
public class GestureHelper {
	/**
	 * Minimum vertical travel, in the pixel units of MotionEvent coordinates.
	 */
	private static final int MIN_DISTANCE = 50;

	final StateChangeListener listener;
	private GestureDetector detector;

	public GestureHelper(Context context, StateChangeListener listener) {
		this.listener = listener;
		detector = new GestureDetector(context, new SwipeGestureListener(this));
	}

	public GestureDetector getGestureDetector() {
		return detector;
	}

	/**
	 * True when the fling was a vertical swipe and was reported.
	 */
	final boolean onSwipe(MotionEvent e1, MotionEvent e2) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dy = e2.getY() - e1.getY();
		float dx = e2.getX() - e1.getX();
		// dy = -80 with dx = 30 passes and reports 0 (up), while dy = 40 fails the distance test.
		// A tie between |dy| and |dx| still passes.
		if (Math.abs(dy) < MIN_DISTANCE || Math.abs(dy) < Math.abs(dx)) {
			return false;
		}
		listener.onStateChanged(dy < 0 ? 0 : 1);
		return true;
	}
}

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final GestureHelper helper;

	SwipeGestureListener(GestureHelper helper) {
		this.helper = helper;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning true consumes the fling.
		return helper.onSwipe(e1, e2);
	}
}
