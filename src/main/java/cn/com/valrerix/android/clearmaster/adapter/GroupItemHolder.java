/*
 * Caches one group row's icon, size, title, arrow and count views, tied to the CacheGroupAdapter
 * passed in.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupItemHolder {

    ImageView iconView;
    TextView sizeView;
    TextView titleView;
    ImageView arrowView;
    TextView countView;

    final CacheGroupAdapter adapter;

    GroupItemHolder(CacheGroupAdapter cacheGroupAdapter) {
        adapter = cacheGroupAdapter;
    }

}
