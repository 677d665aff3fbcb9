/*
 * Keeps two app lists and points the base adapter's items at one of them, so rows and clicks both
 * read the chosen list. Each row shows the app's icon, name and size, and a click opens the app's
 * details through AppActions.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;

/**
 * The app move list: apps on the phone (filter 0) or on the SD card (filter 1). A tapped app
 * opens in the system's app details, whose storage button moves it.
 */
public class TrashListAdapter extends ToolRowAdapter<AppInfo> implements AdapterView.OnItemClickListener {
	private final ArrayList<AppInfo> phoneApps;
	private final ArrayList<AppInfo> sdApps;

	public TrashListAdapter(Context context, ArrayList<AppInfo> phoneApps, ArrayList<AppInfo> sdApps) {
		super(context, phoneApps);
		this.phoneApps = phoneApps;
		this.sdApps = sdApps;
	}

	public void setFilter(int filter) {
		// Any filter other than 0, for example 1 or 2, selects the SD list. The list view is not
		// notified here, so the caller has to call notifyDataSetChanged.
		items = filter == 0 ? phoneApps : sdApps;
	}

	@Override
	void bind(ToolRowHolder holder, AppInfo item) {
		holder.icon.setImageDrawable(item.getIcon());
		holder.name.setText(item.getName());
		holder.summary.setText(SizeFormatter.formatSize(item.getSize()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the current filter's list, so position has to refer to the same list the rows were
		// drawn from.
		AppActions.showAppDetails(context, items.get(position).getPackageName());
	}
}
