/*
 * Toggles one cache item when its check image is clicked.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * CacheCheckListener
 * 缓存的检查事件
 */
final class CacheCheckListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        item.setChecked(!item.isChecked());
        // Rebinding redraws the select or unselect image; notifySelectionChanged then pushes the
        // new total and count to the adapter's listeners.
        adapter.notifyDataSetChanged();
        adapter.notifySelectionChanged();
    }

    final CacheItemAdapter adapter;
    private final AppInfo item;

    CacheCheckListener(CacheItemAdapter adapter, AppInfo item) {

        this.adapter = adapter;
        this.item = item;
    }
}
