/*
 * On message 0, fades the shortcut result view out over 500 ms; other message codes are ignored.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

final class ClearShortcutHandler extends Handler {
	final ClearShortcutActivity activity;

	ClearShortcutHandler(ClearShortcutActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (activity.popupView != null) {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500L);
				// Fill-after keeps the view invisible until the listener finishes the activity.
				animation.setFillAfter(true);
				animation.setAnimationListener(new ClearShortcutAnimationListener(this));
				// Without a view the animation never starts, so its listener never closes the
				// screen.
				if (activity.view != null) {
					activity.view.startAnimation(animation);
				}
			}

			break;
		}
	}
}
