/*
 * Built per tool and dialog in MoreActivity; a tap sends a view intent for the tool's download
 * address.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.ToolItem;

/**
 * "Download" of a tool that is not installed: hands its download address to the system (the app
 * itself installs nothing) and closes the dialog.
 */
final class InstallDialogListener implements View.OnClickListener {
	final MoreActivity activity;
	private final MessageDialog dialog;
	private final ToolItem item;

	InstallDialogListener(MoreActivity activity, MessageDialog dialog, ToolItem item) {
		this.activity = activity;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// If no installed app handles ACTION_VIEW for the parsed address, startActivity throws
		// ActivityNotFoundException before the dialog is dismissed.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDownloadUrl())));
		dialog.dismiss();
	}
}
