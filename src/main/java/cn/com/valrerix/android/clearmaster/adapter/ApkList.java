/*
 * Reuses AppList's checkable rows for APK files, but puts the version name in front of the size in
 * the summary, and lets a row be replaced in place.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;

/**
 * Checkable APK file rows: icon, name, version text and size.
 */
public class ApkList extends AppList {

	public ApkList(Context context, ArrayList<AppInfo> items) {
		super(context, items);
	}

	@Override
	void bind(ToolRowHolder holder, AppInfo item) {
		super.bind(holder, item);
		// Overwrites the size-only summary set by super.bind with the version name, two spaces,
		// then the formatted size.
		holder.summary.setText(item.getVersionName() + "  " + SizeFormatter.formatSize(item.getSize()));
	}

	public void updateItem(AppInfo item, int index) {
		// The index must already exist in the list; ArrayList.set throws when it is out of range.
		items.set(index, item);
		notifyDataSetChanged();
	}
}
