/*
 * Builds ordinary Toast objects whose view is the new_toast layout, with the given text put in its
 * tv view and the given duration set.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 自定义气泡控件
 * 
 */
public final class CustomToast extends Toast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast result = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.new_toast, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(text);
		result.setView(view);
		result.setDuration(duration);
		return result;
	}

	/**
	 * makeText returns a plain Toast, so it never goes through this constructor.
	 */
	protected CustomToast() {
		super(null);
	}
}
