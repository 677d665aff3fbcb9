/*
 * Backs an expandable list whose groups are ApkGroup headers and whose children are AppInfo rows
 * showing name, size, date, icon and a checkbox. The groups list and the children list are paired
 * by index, so children.get(i) belongs to groups.get(i), and every method relies on that pairing.
 * Child rows carry a ChildCheckListener that writes checkbox changes back into the AppInfo, and
 * getSelectedItems later collects the checked ones across all groups. The removal methods and
 * setChildren change the shared lists in place and call notifyDataSetChanged so the view redraws.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

public final class ExpandableAdapter extends BaseExpandableListAdapter {

    private ArrayList<ApkGroup> groups;
    private ArrayList<ArrayList<AppInfo>> children;
    private Context context;
    private LayoutInflater inflater;

    public ExpandableAdapter(Context context, ArrayList<ApkGroup> groups,
            ArrayList<ArrayList<AppInfo>> children) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final ArrayList<AppInfo> getSelectedItems() {
        ArrayList<AppInfo> items = new ArrayList<AppInfo>();
        // Walks group indexes, so children must hold at least as many lists as there are groups;
        // the result keeps group order, then row order.
        for (int i = 0; i < groups.size(); i++) {
            for (AppInfo item : children.get(i)) {
                if (item.isChecked()) {
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Removes by position and then copies the new child count into the group, so removing one of
     * three rows leaves the group's count at 2.
     */
    public final void removeChild(int groupPosition, int childPosition) {
        children.get(groupPosition).remove(childPosition);
        ApkGroup group = groups.get(groupPosition);
        group.setCount(children.get(groupPosition).size());
        notifyDataSetChanged();
    }

    /**
     * Matches the row by object, across every group, and redraws after the removal.
     */
    public final void removeItem(AppInfo item) {
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < (children.get(i)).size(); j++) {
                // Compares by reference, so an equal but distinct AppInfo object is not removed.
                if (children.get(i).get(j) == item) {
                    children.get(i).remove(j);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The groups are kept, so the new list must still line up with them by index.
     */
    public final void setChildren(ArrayList<ArrayList<AppInfo>> children) {
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which shift when a row is removed; hasStableIds returns false to
        // match.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View view, ViewGroup parent) {
        ChildHolder holder;
        // A recycled view already carries its ChildHolder in its tag, so inflation and view
        // lookups happen only for new views.
        if (view == null) {
            view = inflater.inflate(R.layout.expandable_item, null);
            holder = new ChildHolder(this);
            holder.name = (TextView) view.findViewById(R.id.child_name);
            holder.size = (TextView) view.findViewById(R.id.child_size);
            holder.date = (TextView) view.findViewById(R.id.child_date);
            holder.icon = (ImageView) view.findViewById(R.id.child_img);
            holder.checkBox = (CheckBox) view.findViewById(R.id.child_check);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        AppInfo item = children.get(groupPosition).get(childPosition);
        holder.name.setText(item.getName());
        holder.size.setText(SizeFormatter.formatSize(item.getSize()));
        holder.icon.setImageDrawable(item.getIcon());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A Long passed to DateFormat.format is read as milliseconds since the epoch.
        holder.date.setText(dateFormat.format(Long.valueOf(item.getDate())));
        holder.checkBox.setChecked(item.isChecked());
        // A new listener is attached on each bind because a recycled row may now show a different
        // AppInfo.
        holder.checkBox.setOnClickListener(new ChildCheckListener(this, item, holder));

        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view,
            ViewGroup parent) {
        SimpleHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.expandable_group, null);
            holder = new SimpleHolder(this);
            holder.title = (TextView) view.findViewById(R.id.group_title);
            holder.icon = (ImageView) view.findViewById(R.id.group_img);
            view.setTag(holder);
        } else {
            holder = (SimpleHolder) view.getTag();
        }

        ApkGroup group = groups.get(groupPosition);
        holder.title.setText(group.getName());
        holder.icon.setImageDrawable(group.getIcon());
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
