package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a child row, kept in the row view's tag so recycled rows skip the view lookups.
 */
final class ChildHolder2 {

    final GroupedListAdapter adapter;
    ImageView checkView;
    TextView dateView;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;

    private ChildHolder2(GroupedListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker byte is ignored. This constructor only forwards to the private one.
     */
    ChildHolder2(GroupedListAdapter adapter, byte marker) {
        this(adapter);
    }

}
