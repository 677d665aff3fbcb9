/*
 * Delete button of the remaining-files dialog: deletes the listed files, reports the freed size in
 * a toast, then closes the dialog and the activity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class ClearRemainFileDeleteClickListener implements android.view.View.OnClickListener {
	final ClearRemainFileActivity activity;
	private final MessageDialog dialog;

	ClearRemainFileDeleteClickListener(ClearRemainFileActivity activity, MessageDialog messageDialog) {
		this.activity = activity;
		dialog = messageDialog;
	}

	@Override
	public final void onClick(View view) {
		// A null list skips deletion, yet the toast below still reports remainSize.
		if (activity.remainFiles != null) {
			FileUtils.deleteFiles(activity.remainFiles);
		}

		Toast.makeText(activity,
				activity.getString(R.string.remain_file_deleted, SizeFormatter.formatSize(activity.remainSize)),
				Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		activity.finish();
	}
}
