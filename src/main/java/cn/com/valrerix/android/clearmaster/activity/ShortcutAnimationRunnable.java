/*
 * Waits 400 ms on a worker thread, then posts a ShortcutIconRunnable that holds this runnable back
 * to the UI thread.
 */
package cn.com.valrerix.android.clearmaster.activity;

/**
 * Runs on its own thread during the 1600 ms flight: after the hint's 400 ms offset it has the UI
 * thread swap the icon image.
 */
final class ShortcutAnimationRunnable implements Runnable {

	final ShortcutLayoutListener layoutListener;

	ShortcutAnimationRunnable(ShortcutLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(400L);
		} catch (InterruptedException e) {
			// If interrupted, the wait only ends early; the swap is still posted.
			e.printStackTrace();
		}
		// ShortcutIconRunnable gets this object so it can reach layoutListener.activity.
		layoutListener.activity.runOnUiThread(new ShortcutIconRunnable(this));
	}
}
