/*
 * Row click handler for AppListAdapter that mirrors AppListCheckListener, so tapping anywhere on a
 * row has the same effect as tapping its checkbox.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * AppListItemClickListener
 * 应用程序列表点击事件
 */
final class AppListItemClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Row taps toggle the entry and save through AppCleaner, like the checkbox.
        app.setChecked(!app.isChecked());
        if (app.isChecked()) {
            AppCleaner.addToWhiteList(adapter.context, app.getPackageName());
            // The row tap does not pass through the checkbox, so its visual state is set here by
            // hand.
            holder.checkBox.setChecked(true);
        } else {
            AppCleaner.removeFromWhiteList(adapter.context, app.getPackageName());
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * Kept for its context, which the AppCleaner calls need.
     */
    final AppListAdapter adapter;
    private final AppEntry app;
    private final AppListHolder holder;

    AppListItemClickListener(AppListAdapter adapter, AppEntry app, AppListHolder holder) {

        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
    }
}
