/*
 * Built for one promoted app and its dialog in OptimizationActivity; a tap starts a view intent on
 * the app's download address.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AdEntry;

/**
 * "Use" of a promoted app that is not installed: hands its download address to the system (the
 * app itself installs nothing) and closes the dialog.
 */
final class AppClickListener implements View.OnClickListener {
	final OptimizationActivity activity;
	private final MessageDialog dialog;
	private final AdEntry ad;

	AppClickListener(OptimizationActivity activity, MessageDialog dialog, AdEntry ad) {
		this.activity = activity;
		this.dialog = dialog;
		this.ad = ad;
	}

	@Override
	public final void onClick(View v) {
		// Uri.parse takes the address as given. If no installed app handles ACTION_VIEW for it,
		// startActivity throws ActivityNotFoundException and the dialog stays open.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getDownloadUrl())));
		dialog.dismiss();
	}
}
