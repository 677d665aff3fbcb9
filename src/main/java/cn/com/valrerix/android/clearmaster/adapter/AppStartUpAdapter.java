/*
 * Shows apps with how many whole days have passed since each was last used; tapping a row opens
 * its details through AppRowAdapter.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.util.ArrayList;

/**
 * Apps with the days since their last use.
 */
public class AppStartUpAdapter extends AppRowAdapter<AppInfo> {

	public AppStartUpAdapter(Context context, ArrayList<AppInfo> items) {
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
		// 24*60*60*1000 is milliseconds per day, and integer division truncates: an idle time of
		// 1.9 days shows 1.
		holder.summary.setText(context.getString(R.string.tools_idle_days, item.getIdleTime() / (24 * 60 * 60 * 1000)));
	}
}
