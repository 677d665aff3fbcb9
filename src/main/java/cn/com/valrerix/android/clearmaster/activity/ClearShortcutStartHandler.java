/*
 * On message 0, hides the scan button, stores the clear time, builds and shows the result dialog,
 * and queues message 0 on mainHandler after 2000 ms. The popupView and view fields set here are
 * what ClearShortcutHandler and ClearShortcutAnimationListener read.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.CleanResultDialog;

final class ClearShortcutStartHandler extends Handler {
	final ClearShortcutActivity activity;

	ClearShortcutStartHandler(ClearShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.findViewById(R.id.clear_scan_btn).setVisibility(View.GONE);
			Editor editor = activity.prefs.edit();
			// commit writes the timestamp synchronously before the dialog appears.
			editor.putLong("shortcut_last_clear_time", System.currentTimeMillis()).commit();
			activity.popupView = new CleanResultDialog(activity);
			activity.popupView
					.setOnCancelListener(new ClearShortcutResultListener(this));
			// With no clean task the summary shows 0 and an empty action.
			if (activity.cleanTask != null) {
				activity.popupView.setSummary(activity.cleanTask.getResult(),
						activity.shortcutTitle, activity.action);
			} else {
				activity.popupView.setSummary(0, activity.shortcutTitle, "");
			}

			activity.popupView.show();
			// The content view is stored after show() so the later fade can target it.
			activity.view = activity.popupView.getContentView();
			activity.mainHandler.sendEmptyMessageDelayed(0, 2000);
			break;
		default:
			break;
		}
	}
}
