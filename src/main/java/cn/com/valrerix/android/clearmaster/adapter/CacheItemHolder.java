package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * checkBox is an ImageView switched between select and unselect images.
 */
final class CacheItemHolder {

    TextView name;
    TextView size;
    ImageView icon;
    ImageView checkBox;
    final CacheItemAdapter adapter;

    CacheItemHolder(CacheItemAdapter cacheItemAdapter) {
        adapter = cacheItemAdapter;
    }
}
