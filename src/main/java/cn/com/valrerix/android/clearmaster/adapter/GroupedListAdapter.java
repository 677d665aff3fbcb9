/*
 * Shows ApkGroup headers with their AppInfo children in an expandable list, each row carrying a
 * check mark whose click listener is rebuilt on every bind. Group 0 is treated specially: its
 * child check marks appear only on Wi-Fi, and when off Wi-Fi getCheckedItems skips it if its name
 * equals the cache_language_first string. Listeners change checked flags and then call
 * updateTotalSize, which sums getCacheSize over checked children and reports the sum through the
 * ByteCountListener, so setSelectionListener must run first. removeChild drops a group once its
 * child list is empty.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.NetworkUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * Expandable adapter. groups holds ApkGroup headers, and children holds one ArrayList of AppInfo
 * per group at the same index. The two lists must stay aligned, since every method indexes both
 * with the same group position.
 */
public final class GroupedListAdapter extends BaseExpandableListAdapter {

    /**
     * Package-private, so other classes in this package can read and edit the lists directly; any
     * such edit must keep groups and children the same length.
     */
    ArrayList children;
    ArrayList groups;
    /**
     * Used for the Wi-Fi check and the string lookup, both at call time, so results follow the
     * current connection.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setSelectionListener is called; updateTotalSize calls it without a check.
     */
    private ByteCountListener selectionListener;

    /**
     * groups and children must be in matching order.
     */
    public GroupedListAdapter(Context context, ArrayList groups, ArrayList children) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // The child list is found by group index first, so both indexes must be in range.
        return ((ArrayList) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups and shift after removeChild, which is consistent with
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup parent) {
        GroupedChildHolder itemHolder;
        // With no recycled row, inflate one and cache its views in a holder stored as the tag;
        // otherwise reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandlistview_child_item_layout, null);
            itemHolder = new GroupedChildHolder(this);
            itemHolder.versionView = (TextView) convertView.findViewById(R.id.clear_trash_child_version_textview);
            itemHolder.sizeView = (TextView) convertView.findViewById(R.id.coop_app_updatesize);
            itemHolder.cacheSizeView = (TextView) convertView.findViewById(R.id.clear_trash_child_cachesize_textview);
            itemHolder.iconView = (ImageView) convertView.findViewById(R.id.coop_app_icon);
            itemHolder.checkView = (ImageView) convertView.findViewById(R.id.clear_trash_child_checked_imageview);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (GroupedChildHolder) convertView.getTag();
        }
        AppInfo child = (AppInfo) ((ArrayList) children.get(groupPosition)).get(childPosition);
        // The child's name is written into sizeView, and the version view is hidden for every
        // child.
        itemHolder.sizeView.setText(child.getName());
        itemHolder.versionView.setVisibility(TextView.GONE);

        // Group 0 differs only in hiding the check mark when not on Wi-Fi; on mobile data its
        // children still show name, icon and cache size, but the hidden mark cannot be tapped.
        if (groupPosition == 0) {
            itemHolder.cacheSizeView.setText(SizeFormatter.formatSize(child.getCacheSize()));

            // Checked on every bind, so the check marks follow the connection state as rows are
            // redrawn.
            boolean isWifi = NetworkUtils.isWifiConnected(context);
            if (isWifi) {

                itemHolder.checkView.setVisibility(TextView.VISIBLE);
                if (child.isChecked()) {
                    itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_on);
                } else {
                    itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_off);
                }
            } else {
                itemHolder.checkView.setVisibility(TextView.GONE);
            }
            itemHolder.iconView.setImageDrawable(child.getIcon());
            itemHolder.iconView.setVisibility(TextView.VISIBLE);
        } else {
            // All groups other than 0 show the check mark whatever the connection.
            itemHolder.cacheSizeView.setText(SizeFormatter.formatSize(child.getCacheSize()));
            itemHolder.checkView.setVisibility(TextView.VISIBLE);
            if (child.isChecked()) {
                itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_on);
            } else {
                itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_off);
            }
            itemHolder.iconView.setImageDrawable(child.getIcon());
            itemHolder.iconView.setVisibility(TextView.VISIBLE);
        }
        // The listener is rebuilt on each bind so the click targets this child and its group.
        itemHolder.checkView.setOnClickListener(new GroupedChildSelectListener(this, child, groupPosition));

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if groupPosition is outside children, so children must
        // be at least as long as groups.
        return ((ArrayList) children.get(groupPosition)).size();
    }

    /**
     * Builds a new list of items to act on. A checked group contributes all of its children as
     * they stand; otherwise its checked children are added one by one, in list order.
     */
    public final ArrayList getCheckedItems() {

        ArrayList checkedItems = new ArrayList();

        // On Wi-Fi every group is scanned, group 0 included.
        boolean isWifi = NetworkUtils.isWifiConnected(context);
        if (isWifi) {

            // Example: group A checked with two children, and group B unchecked with child x
            // checked and child y not, give A's two children followed by x.
            for (int i = 0; i < groups.size(); i++)
                if (((ApkGroup) groups.get(i)).isChecked()) {
                    checkedItems.addAll((Collection) children.get(i));
                } else {

                    ArrayList groupChildren = (ArrayList) children.get(i);
                    for (int j = 0; j < groupChildren.size(); j++) {

                        AppInfo appInfo = (AppInfo) groupChildren.get(j);
                        if (appInfo.isChecked()) {
                            checkedItems.add(appInfo);
                        }
                    }

                }
        } else {

            boolean isHead = false;
            // If groups is null or empty, isHead stays false.
            if (groups != null && groups.size() > 0) {
                // Only a first group whose name equals the cache_language_first string counts as
                // the head; any other name leaves every group in the scan.
                isHead = ((ApkGroup) groups.get(0)).getName().equals(context.getString(R.string.cache_language_first));
            }

            if (isHead) {

                // Starting at 1 leaves out group 0's children even if they are checked, matching
                // their hidden check marks off Wi-Fi.
                for (int i = 1; i < groups.size(); i++)
                    if (((ApkGroup) groups.get(i)).isChecked()) {
                        checkedItems.addAll((Collection) children.get(i));
                    } else {

                        ArrayList groupChildren = (ArrayList) children.get(i);
                        for (int j = 0; j < groupChildren.size(); j++) {

                            AppInfo appInfo = (AppInfo) groupChildren.get(j);
                            if (appInfo.isChecked()) {
                                checkedItems.add(appInfo);
                            }
                        }

                    }

            } else if (groups != null) {

                // With no head group, every group is scanned as on Wi-Fi; when groups is null,
                // neither branch runs and an empty list is returned.
                for (int i = 0; i < groups.size(); i++)
                    if (((ApkGroup) groups.get(i)).isChecked()) {
                        checkedItems.addAll((Collection) children.get(i));
                    } else {

                        ArrayList groupChildren = (ArrayList) children.get(i);
                        for (int j = 0; j < groupChildren.size(); j++) {

                            AppInfo appInfo = (AppInfo) groupChildren.get(j);
                            if (appInfo.isChecked()) {
                                checkedItems.add(appInfo);
                            }
                        }

                    }

            }
        }

        return checkedItems;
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
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder itemHolder;
        // Same holder pattern as for child rows: inflate and cache the views on first use, then
        // reuse them from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandlistview_group_item_layout, null);
            itemHolder = new GroupHolder(this);
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.coop_app_name_group);
            itemHolder.sizeView = (TextView) convertView.findViewById(R.id.coop_app_updatesize_group);
            itemHolder.iconView = (ImageView) convertView.findViewById(R.id.coop_app_icon_group);
            itemHolder.checkView = (ImageView) convertView.findViewById(R.id.coop_app_check_group);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (GroupHolder) convertView.getTag();
        }
        ApkGroup group = (ApkGroup) groups.get(groupPosition);
        itemHolder.nameView.setText(group.getName());
        itemHolder.sizeView.setVisibility(TextView.VISIBLE);
        // The header shows the group's stored count rather than the live size of its child list;
        // removeChild resets the count to the list size after each removal.
        itemHolder.sizeView.setText(new StringBuilder().append(group.getCount()).toString());
        itemHolder.iconView.setImageDrawable(group.getIcon());

        itemHolder.checkView.setVisibility(TextView.VISIBLE);
        if (group.isChecked()) {
            itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_on);
        } else {
            itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_off);
        }
        // A new listener per bind ties the click to the group and position shown now, since rows
        // are recycled.
        itemHolder.checkView.setOnClickListener(new GroupCheckListener(this, group, groupPosition));

        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // False because ids are positions, which shift when groups or children are removed.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so the list can deliver child clicks as well as
        // check mark taps.
        return true;
    }

    /**
     * Removes child childPosition of group groupPosition and updates the count. When the group becomes empty, both the
     * group and its child list are removed so the indexes stay aligned. For example, emptying
     * group 1 makes the former group 2 the new group 1.
     */
    public final void removeChild(int groupPosition, int childPosition) {

        ((ArrayList) children.get(groupPosition)).remove(childPosition);
        ((ApkGroup) groups.get(groupPosition)).setCount(((ArrayList) children.get(groupPosition)).size());
        if (((ApkGroup) groups.get(groupPosition)).getCount() == 0) {
            groups.remove(groupPosition);
            children.remove(groupPosition);
        }
        notifyDataSetChanged();
    }

    public final void setSelectionListener(ByteCountListener byteCountListener) {
        selectionListener = byteCountListener;
    }

    /**
     * Sums getCacheSize, not getSize, over every checked child in every group, ignoring the group
     * flags, and skips null or empty child lists and null items. For example, checked children of
     * 1200 and 800 bytes in two groups report 2000.
     */
    public final void updateTotalSize() {
        long size = 0;
        for (int i = 0; i < children.size(); i++) {

            ArrayList groupChildren = (ArrayList) children.get(i);
            if (groupChildren != null && groupChildren.size() > 0) {
                for (int j = 0; j < groupChildren.size(); j++) {
                    AppInfo appInfo = (AppInfo) groupChildren.get(j);
                    if (appInfo != null && appInfo.isChecked()) {
                        size += appInfo.getCacheSize();
                    }
                }
            }
        }
        // The sum is reported even when it is 0, so the listener also learns when everything has
        // been unchecked.
        selectionListener.onBytesFreed(size);
    }

}
