/*
 * Works on ClearTrashActivity's children lists, pendingAppInfo, selectedSize and scanText. It
 * always refreshes the adapter and reports the click as handled.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * A tapped APK opens in the installer (onResume then checks whether it got installed); any other
 * item is selected or deselected.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ClearTrashActivity activity;

	ChildClickListener(ClearTrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		AppInfo item = (AppInfo) ((ArrayList) activity.children.get(groupPosition)).get(childPosition);
		String path = item.getPath();
		// toLowerCase makes "x.APK" count too; an item without a path always goes to the check
		// toggle.
		if (path != null && path.toLowerCase().endsWith(".apk")) {
			activity.pendingAppInfo = item;
			AppActions.openFile(activity, path);
		} else if (item.isChecked()) {
			item.setChecked(false);
			activity.subtractItemSize(item);
		} else {
			item.setChecked(true);
			// Both the file size and the cache size count, so 2 MB plus 1 MB of cache raises
			// selectedSize by 3 MB.
			activity.selectedSize += item.getSize();
			activity.selectedSize += item.getCacheSize();
			activity.scanText.setText(activity.getString(R.string.hint_clear_size_selected,
					SizeFormatter.formatSize(activity.selectedSize)));
		}
		activity.adapter.notifyDataSetChanged();
		return true;
	}
}
