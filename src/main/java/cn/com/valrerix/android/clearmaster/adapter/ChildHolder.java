/*
 * Plain holder for a row's checkbox, date, icon, name and size views, tied at construction to the
 * ExpandableAdapter stored in owner.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChildHolder {

    ChildHolder(ExpandableAdapter expandableAdapter) {
        owner = expandableAdapter;
    }

    CheckBox checkBox;
    TextView date;
    ImageView icon;
    TextView name;
    final ExpandableAdapter owner;
    TextView size;
}
