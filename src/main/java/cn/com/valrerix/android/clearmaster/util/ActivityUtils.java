/*
 * Wires the shared title bar of a screen: setTitle fills its text, and initTitleBar gives its back
 * view a listener that closes the activity. Both look up views in the activity's current layout,
 * so they must run after setContentView with the banner layout included, or findViewById returns
 * null.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;

/**
 * Title bar (banner_layout) of a screen.
 */
public class ActivityUtils {

	public static void setTitle(Activity activity, int res) {
		TextView title = (TextView) activity.findViewById(R.id.banner_title_textview);
		title.setText(res);
	}

	/**
	 * The back view finishes the screen with the transition BaseActivity uses.
	 */
	public static void initTitleBar(Activity activity) {
		View back = activity.findViewById(R.id.banner_back_imageview);
		back.setOnClickListener(new TitleBackClickListener(activity));
	}
}

final class TitleBackClickListener implements View.OnClickListener {
	final Activity activity;

	TitleBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		// Called right after finish so that the closing transition uses these animations instead
		// of the default.
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
}
