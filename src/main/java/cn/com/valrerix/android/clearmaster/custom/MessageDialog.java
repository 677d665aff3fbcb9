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

	/**
	 * Each section appears only once its setter is called. show() attaches the content view, and
	 * setters work on that same view.
	 */
	public MessageDialog(Context activity) {
		dialog = new Dialog(activity, R.style.DialogStyle);
		contentView = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_layout_2,
				new FrameLayout(activity), false);
	}

	/**
	 * Always turns cancelling off; the back key then no longer closes the dialog or fires the
	 * cancel listener.
	 */
	public final void setCancelable() {
		dialog.setCancelable(false);
	}

	/**
	 * Takes a string resource id, not text.
	 */
	public final void setMessageResId(int showUnistallmsg) {
		contentView.findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
		TextView tv = (TextView) contentView.findViewById(R.id.messageTextView);
		tv.setText(showUnistallmsg);
	}

	public final void setMessage(CharSequence message) {
		contentView.findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
		TextView tv = (TextView) contentView.findViewById(R.id.messageTextView);
		tv.setText(message);
	}

	public final void setPositiveButton(CharSequence title,
			android.view.View.OnClickListener listener) {
		contentView.findViewById(R.id.buttonSpace).setVisibility(View.VISIBLE);
		Button bt = (Button) contentView.findViewById(R.id.positiveButton);
		bt.setText(title);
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

	public final void setPositiveButton(int titlemsg,
			android.view.View.OnClickListener listener) {
		contentView.findViewById(R.id.buttonSpace).setVisibility(View.VISIBLE);
		Button bt = (Button) contentView.findViewById(R.id.positiveButton);
		bt.setText(titlemsg);

		// A null listener falls back to onClick here, which dismisses the dialog. A given listener
		// has to dismiss the dialog itself, and the negative button follows the same rule.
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
	 * Views stack in customLayout; each call adds another one.
	 */
	public final void addCustomView(View view) {
		LinearLayout customLayout = (LinearLayout) contentView
				.findViewById(R.id.customLayout);
		customLayout.addView(view);
		customLayout.setVisibility(View.VISIBLE);
	}

	public final void setTitle(CharSequence txt) {
		TextView tv = (TextView) contentView.findViewById(R.id.titleTextView);
		tv.setText(txt);
		tv.setVisibility(View.VISIBLE);
	}

	public final void show() {
		dialog.setContentView(contentView, contentView.getLayoutParams());
		dialog.show();
	}

	public final void setTitleResId(int titlemsg) {
		TextView tv = (TextView) contentView.findViewById(R.id.titleTextView);
		tv.setText(titlemsg);
		tv.setVisibility(View.VISIBLE);
	}

	public final void setNegativeButton(int cancelmsg,
			android.view.View.OnClickListener listener) {
		contentView.findViewById(R.id.buttonSpace).setVisibility(View.VISIBLE);
		Button bt = (Button) contentView.findViewById(R.id.negativeButton);
		bt.setText(cancelmsg);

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
