/*
 * Drives the widget clean screen. Message 0 looks up the views, shows them, starts the first
 * vertical slide with the activity as its listener, and launches the worker. Message 1 shows the
 * worker's result text in a long toast.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Message 0 binds the moving icon and the four icons it hides, starts the first slide (a dip in
 * place; ClearWidgetActivity.onAnimationEnd chains the hops) and the clean. Message 1 (clean
 * done) shows message.
 */
final class WidgetHandler extends Handler {
	final ClearWidgetActivity activity;

	/**
	 * The implicit super() binds this handler to the looper of the thread that creates it.
	 */
	WidgetHandler(ClearWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The views are looked up here, when message 0 arrives, rather than when the activity
			// is created.
			activity.contentLayout = (LinearLayout) activity.findViewById(R.id.content_layout);
			activity.movingIcon = (ImageView) activity.findViewById(R.id.moving_icon);
			activity.icon1 = (ImageView) activity.findViewById(R.id.icon1);
			activity.icon2 = (ImageView) activity.findViewById(R.id.icon2);
			activity.icon3 = (ImageView) activity.findViewById(R.id.icon3);
			activity.icon4 = (ImageView) activity.findViewById(R.id.icon4);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.movingIcon.setVisibility(View.VISIBLE);
			// fromX equals toX, so the slide only moves vertically, from startY to endY, at
			// currentX.
			activity.slideAnimation = new TranslateAnimation(activity.currentX, activity.currentX,
					activity.startY, activity.endY);
			activity.slideAnimation.setDuration(350);
			// When the slide ends, the activity's own onAnimationEnd decides the next hop.
			activity.slideAnimation.setAnimationListener(activity);
			activity.movingIcon.startAnimation(activity.slideAnimation);
			// The clean starts only after the first slide is under way, so it runs while the icon
			// moves.
			activity.startWorker();
			break;
		case 1:
			// activity.message was set by WidgetWorkerThread before it sent message 1.
			Toast.makeText(activity.context, activity.message, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
