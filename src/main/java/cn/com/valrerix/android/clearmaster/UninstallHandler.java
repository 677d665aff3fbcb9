/*
 * Keeps the uninstall screen in step with UninstallRunnable. STARTED turns the button into a stop
 * control, each REMOVED message takes its AppInfo out of the system or user list and refreshes the
 * counts, and DONE closes the progress dialog and toasts the total freed.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * Shows the root uninstall run: the button stops it while it goes, each removed app leaves its
 * list, and at the end the dialog closes and the freed size is shown.
 */
final class UninstallHandler extends Handler {
	static final int STARTED = 0;
	static final int REMOVED = 1;
	static final int DONE = 2;
	final AppUninstallActivity activity;

	UninstallHandler(AppUninstallActivity activity) {
		// Uses the main looper, because the messages come from the uninstall thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case STARTED:
			// The button reads "stop" while the run goes on, and DONE puts the original label
			// back.
			activity.uninstallButton.setText(R.string.stop);
			break;
		case REMOVED:
			AppInfo app = (AppInfo) msg.obj;
			(app.isSystemApp() ? activity.systemList : activity.userList).removeItem(app);
			activity.refreshCounts();
			break;
		case DONE:
			// UninstallRunnable always sends DONE, even after an early stop, so the dialog closes
			// here in every case.
			activity.progressDialog.dismiss();
			activity.uninstallButton.setText(R.string.uninstall_all);
			// freedSize only counts apps whose uninstall went through.
			Toast.makeText(activity, activity.getString(R.string.clean_result,
					SizeFormatter.formatSize(activity.freedSize)), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
