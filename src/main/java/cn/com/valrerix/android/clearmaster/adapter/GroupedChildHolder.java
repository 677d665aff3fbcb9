/*
 * Holds a child row's views, which are filled once when the row is inflated, together with the
 * adapter that owns the row.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a child row, kept in the row view's tag so recycled rows skip the view lookups.
 */
final class GroupedChildHolder {

    final GroupedListAdapter adapter;
    ImageView checkView;
    TextView cacheSizeView;
    ImageView iconView;
    TextView versionView;
    TextView sizeView;

    GroupedChildHolder(GroupedListAdapter adapter) {
        this.adapter = adapter;
    }

}
