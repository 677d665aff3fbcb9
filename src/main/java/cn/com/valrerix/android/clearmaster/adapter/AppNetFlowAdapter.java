/*
 * Shows apps with their network traffic. AppUsage's id serves as the package name when a row opens
 * the system's app details.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;

import cn.com.valrerix.android.clearmaster.bean.AppUsage;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;

/**
 * Apps with their traffic.
 */
public class AppNetFlowAdapter extends AppRowAdapter<AppUsage> {

	public AppNetFlowAdapter(Context context, ArrayList<AppUsage> items) {
		super(context, items);
	}

	@Override
	String getPackageName(AppUsage item) {
		// The id goes straight to AppActions.showAppDetails as the package name.
		return item.getId();
	}

	@Override
	void bind(ToolRowHolder holder, AppUsage item) {
		holder.icon.setImageDrawable(item.getIcon());
		holder.name.setText(item.getName());
		// The summary is the traffic formatted as a size.
		holder.summary.setText(SizeFormatter.formatSize(item.getTraffic()));
	}
}
