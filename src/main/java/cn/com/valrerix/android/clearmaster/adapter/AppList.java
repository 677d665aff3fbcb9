/*
 * Adapter for checkable app rows. It fills each row from its AppInfo, uses itself as the listener
 * for every check box, and keeps the tick state on the items themselves, so getSelectedItems and
 * the uninstall screen's counts read it straight from the list.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.com.valrerix.android.clearmaster.AppUninstallActivity;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;

/**
 * Checkable app rows (uninstall screen): icon, name and size.
 */
public class AppList extends ToolRowAdapter<AppInfo> implements View.OnClickListener {

	public AppList(Context context, ArrayList<AppInfo> items) {
		super(context, items);
	}

	@Override
	void bind(ToolRowHolder holder, AppInfo item) {
		holder.icon.setImageDrawable(item.getIcon());
		holder.name.setText(item.getName());
		holder.summary.setText(SizeFormatter.formatSize(item.getSize()));
		holder.check.setVisibility(View.VISIBLE);
		holder.check.setChecked(item.isChecked());
		// The tag ties the shared click listener back to this row's item, even after the row view
		// is reused.
		holder.check.setTag(item);
		holder.check.setOnClickListener(this);
	}

	/**
	 * Copies the box's new state onto its item. The uninstall screen's summary is refreshed only
	 * when the context is AppUninstallActivity.
	 */
	@Override
	public void onClick(View v) {
		((AppInfo) v.getTag()).setChecked(((CheckBox) v).isChecked());
		// the uninstall screen's summary counts the ticked rows (ApkList's screen has none)
		if (context instanceof AppUninstallActivity) {
			((AppUninstallActivity) context).refreshCounts();
		}
	}

	/**
	 * A new list each call: callers add to it and remove rows while going through it.
	 */
	public ArrayList<AppInfo> getSelectedItems() {
		// The returned list is separate from items, so removing rows from the adapter does not
		// disturb it.
		ArrayList<AppInfo> selected = new ArrayList<AppInfo>();
		// Order follows the displayed list; an empty result means no boxes are ticked.
		for (AppInfo item : items) {
			if (item.isChecked()) {
				selected.add(item);
			}
		}
		return selected;
	}

	public void removeItem(AppInfo item) {
		// remove() matches by equals and drops only the first match; a missing item leaves the
		// list as it was, and the list still redraws.
		items.remove(item);
		notifyDataSetChanged();
	}
}
