/*
 * Runs StorImageView's wave loop. Each message redraws the view and moves waveOffset by 2 between
 * -20 and 20, flipping direction at each end, then reposts itself after 50 ms until stopAnimation
 * removes it.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.os.Handler;
import android.os.Message;

final class StorAnimationHandler extends Handler {
	final StorImageView owner;

	StorAnimationHandler(StorImageView storImageView) {
		owner = storImageView;
	}

	@Override
	public final void handleMessage(Message message) {
		owner.invalidate();
		if (owner.rising) {
			owner.waveOffset += 2;
			if (owner.waveOffset == 20) {
				owner.rising = !owner.rising;
			}
		} else {
			owner.waveOffset -= 2;
			if (owner.waveOffset == -20) {
				owner.rising = !owner.rising;
			}
		}
		owner.handler.sendEmptyMessageDelayed(0, 50);
	}
}
