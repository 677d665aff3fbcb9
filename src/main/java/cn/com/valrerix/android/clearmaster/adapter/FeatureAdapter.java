/*
 * Binds each FeatureItem into a shared tool row, showing its icon and title plus the sample app's
 * icon when the scan found one.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.View;

import cn.com.valrerix.android.clearmaster.bean.FeatureItem;

import java.util.ArrayList;

/**
 * Feature rows of the tidy-up screen, each with the icon of the sample app its scan found.
 */
public class FeatureAdapter extends ToolRowAdapter<FeatureItem> {

	public FeatureAdapter(Context context, ArrayList<FeatureItem> items) {
		super(context, items);
	}

	@Override
	void bind(ToolRowHolder holder, FeatureItem item) {
		holder.icon.setImageDrawable(item.getIcon());
		holder.name.setText(item.getTitle());
		// Both the app and its icon must be present. Otherwise the slot is hidden, so a recycled
		// row never keeps the previous feature's app icon.
		if (item.getAppInfo() != null && item.getAppInfo().getIcon() != null) {
			holder.app.setImageDrawable(item.getAppInfo().getIcon());
			holder.app.setVisibility(View.VISIBLE);
		} else {
			holder.app.setVisibility(View.GONE);
		}
	}
}
