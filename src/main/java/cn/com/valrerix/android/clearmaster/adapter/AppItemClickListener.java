/*
 * Click handler for a whole AppIconAdapter row that does the same as the checkbox handler. It
 * flips the entry's checked flag, then adds the entry through AppSelectionHelper.addEntry or
 * removes its package name. Finally it sets the row's checkbox to the new state so the view
 * matches.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * AppItemClickListener
 * 应用程序的列表事件响应类
 */
final class AppItemClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        app.setChecked(!app.isChecked());
        if (app.isChecked()) {
            AppSelectionHelper.addEntry(adapter.context, app);
            holder.checkBox.setChecked(true);
        } else {
            AppSelectionHelper.remove(adapter.context, app.getPackageName());
            holder.checkBox.setChecked(false);
        }
    }

    final AppIconAdapter adapter;
    private final AppIconHolder holder;
    private final AppEntry app;

    AppItemClickListener(AppIconAdapter adapter, AppEntry app, AppIconHolder holder) {
        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
    }
}
