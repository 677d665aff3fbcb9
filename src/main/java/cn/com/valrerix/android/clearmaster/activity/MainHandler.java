/*
 * Drives the main screen's timed UI on the handler's looper. Each gauge case moves one step and
 * re-posts itself after a delay until it reaches its target, which gives a counting animation.
 * Message 10000 ends a clean: it records the time, starts the 10006 memory gauge, shows a toast
 * and schedules 10005, which starts the icon fade-out.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.CustomToast;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;

// 消息处理主体
final class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 10000:

			// The clean time is saved only when a clean was due.
			if (activity.cleanDue) {
				PrefUtils.saveLastCleanTime(activity.context,
						System.currentTimeMillis());
			}

			// With a cleanTask, the toast joins the task's result, the finishing text,
			// cleanedSizeText and the memory unit text; without one, a short toast_same message is
			// shown.
			if (activity.cleanTask != null) {
				activity.mainHandler.sendEmptyMessage(10006);
				StringBuffer sb = new StringBuffer();

				sb.append(activity.cleanTask.getResult())
						.append(activity.getResources().getString(
								R.string.load_cleaning_finish))
						.append(activity.cleanedSizeText)
						.append(activity.getResources().getString(
								R.string.main_toast_memory));

				CustomToast.makeText(activity, sb.toString(),
						Toast.LENGTH_LONG).show();
			} else {

				CustomToast.makeText(activity,
						activity.getString(R.string.toast_same),
						Toast.LENGTH_SHORT).show();
			}

			// The fade-out starts 2000 ms later whether or not there was a task.
			activity.mainHandler.sendEmptyMessageDelayed(10005, 2000);
			break;
		case 10002:
			// getStorageUsage is read again on every step; for example, level 40 with usage 43
			// takes three 10 ms steps and then stops posting.
			if (activity.storageGaugeLevel < MainActivity.getStorageUsage()) {
				activity.storageGaugeLevel++;
				activity.storImage.stopAnimation();
				activity.storageText.setText(new StringBuilder(String
						.valueOf(activity.storageGaugeLevel)).append("%").toString());
				activity.storImage.setLevel(activity.storageGaugeLevel);
				activity.mainHandler.sendEmptyMessageDelayed(10002, 10);
			}
			break;

		case 10003:

			if (activity.memoryGaugeLevel < activity.memoryPercent) {
				activity.memoryGaugeLevel++;
				activity.memoImage.stopAnimation();
				activity.scoreText.setText(new StringBuilder(String
						.valueOf(activity.memoryGaugeLevel)).append("%").toString());
				activity.memoImage.setLevel(activity.memoryGaugeLevel);
				activity.mainHandler.sendEmptyMessageDelayed(10003, 10);
			}
			break;

		case 10004:
			// Integer division: a temperature of 365 gives 36. Steps of 2 can pass the target by
			// one, so level 35 becomes 37 and then stops.
			int celsius = activity.temperature / 10;

			if (activity.tempGaugeLevel < celsius) {
				activity.tempGaugeLevel += 2;
				activity.tempImage.setLevel(activity.tempGaugeLevel);
				activity.mainHandler.sendEmptyMessageDelayed(10004, 20);
			}
			break;

		case 10005:
			activity.iconView.startAnimation(activity.fadeOutAnim);
			break;

		case 10006:

			// While cleanStarted, the gauge counts up to memoryPercent and then removes pending
			// 10006 messages. The other branch always re-posts, counting down until memory usage /
			// 3.
			if (activity.cleanStarted) {

				if (activity.memoryGaugeLevel >= activity.memoryPercent) {
					activity.memoImage.stopAnimation();
					activity.scoreText.setText(new StringBuilder(String
							.valueOf(activity.memoryGaugeLevel)).append("%")
							.toString());
					activity.memoImage.setLevel(activity.memoryGaugeLevel);
					activity.mainHandler.removeMessages(10006);
				} else {
					activity.memoryGaugeLevel++;
					activity.memoImage.stopAnimation();
					activity.scoreText.setText(new StringBuilder(String
							.valueOf(activity.memoryGaugeLevel)).append("%")
							.toString());
					activity.memoImage.setLevel(activity.memoryGaugeLevel);
					activity.mainHandler.sendEmptyMessageDelayed(10006, 10);
				}
			} else {
				// Example: a memory usage of 60 gives a floor of 20. From 45 the gauge drops by
				// one every 10 ms, and at 20 markCleanStarted is called instead of decrementing.
				if (activity.memoryGaugeLevel <= activity.getMemoryUsage() / 3) {
					MainActivity.markCleanStarted(activity);
				} else {
					activity.memoryGaugeLevel--;
				}
				activity.memoImage.stopAnimation();
				activity.scoreText.setText(new StringBuilder(String
						.valueOf(activity.memoryGaugeLevel)).append("%")
						.toString());
				activity.memoImage.setLevel(activity.memoryGaugeLevel);
				activity.mainHandler.sendEmptyMessageDelayed(10006, 10);
			}

			break;
		}
	}
}
