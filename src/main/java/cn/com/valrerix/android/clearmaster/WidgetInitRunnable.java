/*
 * Sends message 0 to the widget screen's handler, which does the actual setup on the handler's
 * thread.
 */
package cn.com.valrerix.android.clearmaster;

/**
 * Started off the UI thread by ClearWidgetActivity.onCreate; hands the start of the sequence to
 * the UI thread (handler message 0).
 */
final class WidgetInitRunnable implements Runnable {
	final ClearWidgetActivity activity;

	WidgetInitRunnable(ClearWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// An empty message is all that is sent; the handler reads everything it needs from the
		// activity.
		activity.handler.sendEmptyMessage(0);
	}
}
