/*
 * Holds an icon view and a title view; the constructor sets only owner and leaves both views null
 * for the caller to fill.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views tied to an ExpandableAdapter.
 */
final class SimpleHolder {

    SimpleHolder(ExpandableAdapter expandableAdapter) {
        owner = expandableAdapter;
    }

    final ExpandableAdapter owner;
    ImageView icon;
    TextView title;
}
