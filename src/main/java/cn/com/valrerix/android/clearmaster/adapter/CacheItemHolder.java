package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * checkBox is an ImageView switched between select and unselect images. The byte constructor only
 * forwards.
 */
final class CacheItemHolder {

    TextView name;
    TextView size;
    ImageView icon;
    ImageView checkBox;
    final CacheItemAdapter adapter;

    private CacheItemHolder(CacheItemAdapter cacheItemAdapter) {
        adapter = cacheItemAdapter;
    }

    CacheItemHolder(CacheItemAdapter cacheItemAdapter, byte b) {
        this(cacheItemAdapter);
    }
}
