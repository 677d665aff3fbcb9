package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views tied to an ExpandableAdapter. The byte constructor only forwards.
 */
final class SimpleHolder {

    private SimpleHolder(ExpandableAdapter expandableadapter) {
        owner = expandableadapter;
    }

    SimpleHolder(ExpandableAdapter expandableadapter, byte byte0) {
        this(expandableadapter);
    }

    final ExpandableAdapter owner;
    ImageView icon;
    TextView title;
}
