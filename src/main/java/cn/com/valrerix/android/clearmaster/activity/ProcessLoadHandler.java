/*
 * Performs the UI steps of a ProcessLoadTask on the thread whose Looper it was created with.
 * Message 1 shows the used-capacity label. Message 2, sent once loading ends, shows the top layout
 * and plays the three transition animations.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class ProcessLoadHandler extends Handler {

	final ProcessLoadTask task;

	ProcessLoadHandler(ProcessLoadTask loadTask) {
		this.task = loadTask;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			task.activity.usedLabel.setText(R.string.used_capacity);
			task.activity.usedLabel.setVisibility(View.VISIBLE);
			break;
		// If any of the three animations is null, only the top layout is shown and nothing is
		// animated.
		case 2:
			task.activity.topLayout.setVisibility(View.VISIBLE);
			if (task.activity.slideOutAnimation == null
					|| task.activity.slideInAnimation == null
					|| task.activity.fadeAnimation == null) {
				break;
			}
			// setFillAfter keeps each view in its end state after the animation finishes.
			task.activity.slideOutAnimation.setFillAfter(true);
			task.activity.slideInAnimation.setFillAfter(true);
			task.activity.fadeAnimation.setFillAfter(true);
			task.activity.topLayout
					.startAnimation(task.activity.fadeAnimation);
			task.activity.ringLayout
					.startAnimation(task.activity.slideOutAnimation);
			task.activity.bottomLayout
					.startAnimation(task.activity.slideInAnimation);
			break;
		}
	}
}
