/*
 * Shows apps with the memory their processes hold. Tapping a row opens the app's details through
 * AppRowAdapter, using the package name.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;

/**
 * Apps with the memory their processes hold.
 */
public class AppMemoryAdapter extends AppRowAdapter<AppInfo> {

	public AppMemoryAdapter(Context context, ArrayList<AppInfo> items) {
		super(context, items);
	}

	@Override
	String getPackageName(AppInfo item) {
		return item.getPackageName();
	}

	@Override
	void bind(ToolRowHolder holder, AppInfo item) {
		holder.icon.setImageDrawable(item.getIcon());
		holder.name.setText(item.getName());
		// getMemory is shown through SizeFormatter, the same format as the other size rows.
		holder.summary.setText(SizeFormatter.formatSize(item.getMemory()));
	}
}
