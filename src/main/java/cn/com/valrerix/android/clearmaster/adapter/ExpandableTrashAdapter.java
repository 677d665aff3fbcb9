/*
 * Backs an expandable list of trash groups. groups holds ApkGroup objects, and children holds, at
 * the same index, each group's ArrayList of AppInfo. A group without its list yet shows zero rows,
 * and updateItem takes an item out of every list while keeping each group's count in step.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * Trash groups (ApkGroup) and, at the same index in children, each group's list of AppInfo; a
 * group whose list is not there yet shows no rows.
 */
public class ExpandableTrashAdapter extends BaseExpandableListAdapter {
	private ArrayList groups;
	/**
	 * Index i of children belongs to index i of groups; the lists are raw, so casts happen where
	 * items are read.
	 */
	private ArrayList children;
	private LayoutInflater inflater;

	public ExpandableTrashAdapter(Context context, ArrayList groups, ArrayList children) {
		this.groups = groups;
		this.children = children;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * An APK that got installed leaves the list.
	 */
	public void updateItem(AppInfo item) {
		// Every group is searched, so an item held in several lists leaves all of them.
		for (int i = 0; i < children.size(); i++) {
			ArrayList list = (ArrayList) children.get(i);
			// A group's count changes only when something was actually removed. Only the data
			// changes here; no redraw is requested.
			if (list.remove(item)) {
				((ApkGroup) groups.get(i)).setCount(list.size());
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions past the end of children give 0, which covers groups whose list is not there
		// yet.
		return groupPosition < children.size() ? ((ArrayList) children.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when there is no recycled view to reuse.
			convertView = inflater.inflate(R.layout.trash_group_item, null);
		}
		// The number shown comes from getChildrenCount, not from ApkGroup's stored count; a group
		// whose list has 3 items shows "3".
		ApkGroup group = (ApkGroup) groups.get(groupPosition);
		((ImageView) convertView.findViewById(R.id.trash_group_icon)).setImageDrawable(group.getIcon());
		((TextView) convertView.findViewById(R.id.trash_group_name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.trash_group_count)).setText(
				String.valueOf(getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trash_child_item, null);
		}
		// Every field is set on each call, because a recycled view still holds another row's
		// values.
		AppInfo item = (AppInfo) getChild(groupPosition, childPosition);
		((ImageView) convertView.findViewById(R.id.trash_item_icon)).setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.trash_item_name)).setText(item.getName());
		TextView version = (TextView) convertView.findViewById(R.id.trash_item_version);
		version.setText(item.getVersionName());
		// A null version name hides the field, which suits files that have none.
		version.setVisibility(item.getVersionName() == null ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.trash_item_size)).setText(
				SizeFormatter.formatSize(item.getSize() + item.getCacheSize()));
		((CheckBox) convertView.findViewById(R.id.trash_item_check)).setChecked(item.isChecked());
		// The size shown adds the cache to the file size, so a 10 MB item with a 2 MB cache shows
		// 12 MB. The check box only mirrors isChecked; no listener is attached here.
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
