/*
 * Binds each kept ScanItem into a tool row: the app's icon comes from IconUtil, its label from the
 * package manager, and its cache size is shown as formatted text.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.valrerix.android.clearmaster.VerboseClearActivity;
import cn.com.valrerix.android.clearmaster.bean.ScanItem;
import cn.com.valrerix.android.clearmaster.util.IconUtil;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;

/**
 * The cleanable items of the tidy-up screen: app, name and cache size.
 */
public class ScanItemAdapter extends ToolRowAdapter<ScanItem> {

	public ScanItemAdapter(Context context, ArrayList<ScanItem> items, VerboseClearActivity activity) {
		super(context, items);
	}

	@Override
	void bind(ToolRowHolder holder, ScanItem item) {
		PackageManager pm = context.getPackageManager();
		holder.icon.setImageDrawable(IconUtil.loadIcon(context, item.getPackageName()));
		// When the package is no longer installed, the lookup throws NameNotFoundException and the
		// row shows the raw package name instead of a label.
		try {
			holder.name.setText(pm.getApplicationInfo(item.getPackageName(), 0).loadLabel(pm));
		} catch (PackageManager.NameNotFoundException e) {
			holder.name.setText(item.getPackageName());
		}
		holder.summary.setText(SizeFormatter.formatSize(item.getSize()));
	}
}
