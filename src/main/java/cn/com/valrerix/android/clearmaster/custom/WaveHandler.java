/*
 * Drives the wave animation. Each message 0 steps both phase offsets by 2, flips their direction
 * at the bounds, redraws the owner, and re-posts itself 50 ms later while owner.running is true.
 * Other message codes are ignored.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the two wave phases of a WaterWaveView, one step each 50 ms while it runs.
 */
final class WaveHandler extends Handler {
	final WaterWaveView owner;

	WaveHandler(WaterWaveView waterWaveView) {
		owner = waterWaveView;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what != 0) {
			return;
		}
		// Each phase swings between -30 and 30, the two in opposite directions.
		if (owner.phaseAIncreasing) {
			// For example, at 28 and rising the step gives 30, which flips the direction, so the
			// next step gives 28.
			owner.phaseOffsetA += 2;
			if (owner.phaseOffsetA >= 30) {
				owner.phaseAIncreasing = false;
			}
		} else {
			owner.phaseOffsetA -= 2;
			if (owner.phaseOffsetA <= -30) {
				owner.phaseAIncreasing = true;
			}
		}
		if (owner.phaseBIncreasing) {
			owner.phaseOffsetB += 2;
			if (owner.phaseOffsetB >= 30) {
				owner.phaseBIncreasing = false;
			}
		} else {
			owner.phaseOffsetB -= 2;
			if (owner.phaseOffsetB <= -30) {
				owner.phaseBIncreasing = true;
			}
		}
		owner.invalidate();
		// Once running is false, no new message is posted and the loop stops after this step.
		if (owner.running) {
			sendEmptyMessageDelayed(0, 50L);
		}
	}
}
