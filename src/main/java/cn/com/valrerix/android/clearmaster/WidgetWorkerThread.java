/*
 * Runs the quick clean from ShortcutWorkerThread on its own thread, then tells the widget screen's
 * handler to show the result.
 */
package cn.com.valrerix.android.clearmaster;

/**
 * The quick clean behind ClearWidgetActivity; puts the freed size into message and sends handler
 * message 1.
 */
final class WidgetWorkerThread extends Thread {
	final ClearWidgetActivity activity;

	WidgetWorkerThread(ClearWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// message is assigned before message 1 is sent, so the handler finds the result when it
		// shows the toast.
		activity.message = ShortcutWorkerThread.quickClean(activity.context);
		activity.handler.sendEmptyMessage(1);
	}
}
