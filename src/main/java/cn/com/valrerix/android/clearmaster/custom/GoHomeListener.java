/*
 * Handles clicks on CleanResultDialog's content view: it starts MainActivity as a new task,
 * finishes the dialog's activity, then dismisses the dialog.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.clearmaster.activity.MainActivity;

/**
 * 扫描结束之后，点击提示框返回主页
 */
final class GoHomeListener implements android.view.View.OnClickListener {
	/**
	 * Gives access to the dialog's package-visible activity field.
	 */
	final CleanResultDialog owner;

	GoHomeListener(CleanResultDialog cleanResultDialog) {
		owner = cleanResultDialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.activity.startActivity(intent);
		owner.activity.finish();
		owner.dismiss();
	}
}
