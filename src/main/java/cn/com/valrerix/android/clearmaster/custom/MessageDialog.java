/*
 * Builder-style wrapper around a Dialog with DialogStyle and the custom_dialog_layout_2 layout.
 * Each setter fills the title, icon, message, custom views or a button and makes that part
 * visible, and show sets the content view and displays it. Parts that are never set stay as the
 * layout leaves them. A button given a null listener falls back to this object's onClick, which
 * just dismisses.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 提示框
 * 
 */
public final class MessageDialog implements android.view.View.OnClickListener {
	private Dialog dialog;
	private View contentView;

	public MessageDialog(Context context) {
		dialog = new Dialog(context, R.style.DialogStyle);
		// Inflated against a FrameLayout without attaching it, so the root keeps its layout
		// params, which show passes to setContentView.
		contentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout_2,
				new FrameLayout(context), false);
	}

	/**
	 * Takes no argument and always turns cancelling off, so the back key no longer cancels the
	 * dialog.
	 */
	public final void setCancelable() {
		dialog.setCancelable(false);
	}

	public final void setMessageResId(int resId) {
		contentView.findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
		TextView tv = (TextView) contentView.findViewById(R.id.messageTextView);
		tv.setText(resId);
	}

	public final void setMessage(CharSequence message) {
		contentView.findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
		TextView tv = (TextView) contentView.findViewById(R.id.messageTextView);
		tv.setText(message);
	}

	public final void setPositiveButton(CharSequence title,
			android.view.View.OnClickListener listener) {
		// buttonSpace is made visible by every button setter, whichever button is set.
		contentView.findViewById(R.id.buttonSpace).setVisibility(View.VISIBLE);
		Button bt = (Button) contentView.findViewById(R.id.positiveButton);
		bt.setText(title);
		// With a null listener the button just dismisses through onClick.
		if (listener == null) {
			bt.setOnClickListener(this);
		} else {
			bt.setOnClickListener(listener);
		}
		bt.setVisibility(View.VISIBLE);
	}

	/**
	 * The icon left of the title.
	 */
	public final void setIconResource(int resId) {
		ImageView iv = (ImageView) contentView.findViewById(R.id.titleIconImageView);
		iv.setImageResource(resId);
		iv.setVisibility(View.VISIBLE);
	}

	public final void hideTitleIcon() {
		contentView.findViewById(R.id.titleIconImageView).setVisibility(View.GONE);
	}

	public final void setPositiveButton(int titleResId,
			android.view.View.OnClickListener listener) {
		contentView.findViewById(R.id.buttonSpace).setVisibility(View.VISIBLE);
		Button bt = (Button) contentView.findViewById(R.id.positiveButton);
		bt.setText(titleResId);

		if (listener == null) {
			bt.setOnClickListener(this);
		} else {
			bt.setOnClickListener(listener);
		}

		bt.setVisibility(View.VISIBLE);
	}

	public final void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		dialog.setOnCancelListener(cancelListener);
	}

	/**
	 * Each call appends another view to customLayout, after those added before.
	 */
	public final void addCustomView(View view) {
		LinearLayout customLayout = (LinearLayout) contentView
				.findViewById(R.id.customLayout);
		customLayout.addView(view);
		customLayout.setVisibility(View.VISIBLE);
	}

	public final void setTitle(CharSequence title) {
		TextView tv = (TextView) contentView.findViewById(R.id.titleTextView);
		tv.setText(title);
		tv.setVisibility(View.VISIBLE);
	}

	public final void show() {
		// Content view and its kept layout params are set on each show call.
		dialog.setContentView(contentView, contentView.getLayoutParams());
		dialog.show();
	}

	public final void setTitleResId(int titleResId) {
		TextView tv = (TextView) contentView.findViewById(R.id.titleTextView);
		tv.setText(titleResId);
		tv.setVisibility(View.VISIBLE);
	}

	public final void setNegativeButton(int titleResId,
			android.view.View.OnClickListener listener) {
		contentView.findViewById(R.id.buttonSpace).setVisibility(View.VISIBLE);
		Button bt = (Button) contentView.findViewById(R.id.negativeButton);
		bt.setText(titleResId);

		if (listener == null) {
			bt.setOnClickListener(this);
		} else {
			bt.setOnClickListener(listener);
		}

		bt.setVisibility(View.VISIBLE);
	}

	public final void dismiss() {
		dialog.dismiss();
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
