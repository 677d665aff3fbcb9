package cn.com.valrerix.android.clearmaster.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 加载对话框类
 * 
 */
public final class LoadingDialog extends ProgressDialog {

	private TextView messageView;
	private String loadingText = null;

	public LoadingDialog(Context context) {
		super(context);
		loadingText = context.getString(R.string.loading);
	}

	/**
	 * Shows the string msgRes instead of the default loading text.
	 */
	public LoadingDialog(Context context, int msgRes) {
		super(context);
		loadingText = context.getString(msgRes);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The search key is swallowed while the dialog shows.
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom layout replaces the default content, so the text goes to incMsg.
		setContentView(R.layout.ios_progress_dialog);
		messageView = (TextView) findViewById(R.id.incMsg);
		if (loadingText != null) {
			messageView.setText(loadingText);
		}
	}

	@Override
	public final void setMessage(CharSequence message) {
		super.setMessage(message);
		// A null message leaves the shown text as it is; the view is looked up again on each call.
		// Before the dialog is created there is no view yet: onCreate shows the kept text.
		if (message != null) {
			loadingText = message.toString();
			messageView = (TextView) findViewById(R.id.incMsg);
			if (messageView != null) {
				messageView.setText(message);
			}
		}
	}
}
