/*
 * Caches the check, icon, name and size views of one GroupedListAdapter group row so they are
 * looked up only once.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupHolder {

    final GroupedListAdapter adapter;
    ImageView checkView;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;

    GroupHolder(GroupedListAdapter adapter) {
        this.adapter = adapter;
    }

}
