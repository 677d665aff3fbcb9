/*
 * Wraps a Dialog styled with DialogStyle around the inflated result layout. setSummary fills the
 * layout's text views from the scan totals, and show then attaches the layout and displays the
 * dialog. A click on the content view, wired in show, goes through GoHomeListener, which opens
 * MainActivity, finishes the owning activity and dismisses the dialog.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 扫描时，显示垃圾的提示框
 * 
 */
public final class CleanResultDialog implements android.view.View.OnClickListener {
	/**
	 * Left package-visible so GoHomeListener can start activities from it and finish it.
	 */
	Activity activity;
	private Dialog dialog;
	private View contentView;

	public CleanResultDialog(Activity activity) {
		dialog = new Dialog(activity, R.style.DialogStyle);
		contentView = View.inflate(activity, R.layout.shortcut_clear_result_dialog, null);
		//同时将当前的活动作为参数
		this.activity = activity;
	}

	//获取内容视图
	public final View getContentView() {
		return contentView;
	}

	public final void setSummary(int totalCount, String totalFreed,
			String sysCache) {
		TextView titleTextView = (TextView) this.contentView
				.findViewById(R.id.resultTitleTextView);
		TextView countSumView = (TextView) this.contentView
				.findViewById(R.id.top_countsum);
		TextView usedTextView = (TextView) this.contentView
				.findViewById(R.id.usedTextView);
		TextView spView = (TextView) this.contentView
				.findViewById(R.id.sp);

		// With a zero count the freed and syscache strings are not filled in; the result line and
		// separator are hidden instead.
		if (totalCount == 0) {
			titleTextView.setText(R.string.memory_optimal);
			countSumView.setText(R.string.memory_completed);
			usedTextView.setVisibility(View.GONE);
			spView.setVisibility(View.GONE);
		} else {
			titleTextView.setText(activity.getString(
					R.string.scan_complete, Integer.valueOf(totalCount)));
			countSumView
					.setText(activity.getString(R.string.cleanfreed, totalFreed));
			usedTextView.setText(activity.getString(R.string.scan_result_syscache,
					sysCache));
		}
	}

	//设置取消时的监听器
	public final void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		dialog.setOnCancelListener(cancelListener);
	}

	//显示提示框，点击内容视图时返回主页
	public final void show() {
		// Content clicks go to GoHomeListener, not to this class's onClick, which only dismisses.
		this.contentView.setOnClickListener(new GoHomeListener(this));
		dialog.setContentView(this.contentView);
		dialog.show();
	}

	public final void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Dismisses without navigating, unlike GoHomeListener.
	 */
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
