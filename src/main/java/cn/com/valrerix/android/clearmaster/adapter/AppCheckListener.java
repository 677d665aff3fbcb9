/*
 * Click handler for a row's checkbox in AppIconAdapter. Each click flips the entry's checked flag,
 * then either passes the entry to AppSelectionHelper.addEntry or its package name to
 * AppSelectionHelper.remove, and sets the checkbox to match.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

final class AppCheckListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // The flag is flipped first, so the branch below reads the new state.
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

    AppCheckListener(AppIconAdapter adapter, AppEntry app, AppIconHolder holder) {
        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
    }
}
