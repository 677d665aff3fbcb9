/*
 * Plain holder for one row's icon, size, title and arrow views, tied to the CacheGroupAdapter
 * passed in.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ApkItemHolder {

    ImageView iconView;
    TextView sizeView;
    TextView titleView;
    ImageView arrowView;

    final CacheGroupAdapter adapter;

    ApkItemHolder(CacheGroupAdapter cacheGroupAdapter) {
        adapter = cacheGroupAdapter;
    }

}
