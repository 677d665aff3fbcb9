/*
 * Checkbox click handler for AppListAdapter rows. It flips the entry's checked flag, then calls
 * AppCleaner.addToWhiteList or removeFromWhiteList with the package name, depending on the new
 * state, and sets the checkbox to that state.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

final class AppListCheckListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Flipped before the test, so the branch follows the new value.
        app.setChecked(!app.isChecked());
        if (app.isChecked()) {
            AppCleaner.addToWhiteList(adapter.context, app.getPackageName());
            holder.checkBox.setChecked(true);
        } else {
            AppCleaner.removeFromWhiteList(adapter.context, app.getPackageName());
            holder.checkBox.setChecked(false);
        }
    }

    final AppListAdapter adapter;
    private final AppListHolder holder;
    private final AppEntry app;

    AppListCheckListener(AppListAdapter adapter, AppEntry app, AppListHolder holder) {
        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
    }
}
