package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class AppManCheckListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        boolean flag;
        // Toggles the item and mirrors the new value on this row's checkbox, with no full list
        // redraw.
        if (!item.isChecked()) {
            flag = true;
        } else {
            flag = false;
        }
        item.setChecked(flag);
        holder.checkBox.setChecked(flag);
    }

    final AppManAdapter adapter;
    private final AppInfo item;
    private final AppManHolder holder;

    AppManCheckListener(AppManAdapter appmanadapter, AppInfo appinfo, AppManHolder appmanholder) {
        this.adapter = appmanadapter;
        this.item = appinfo;
        this.holder = appmanholder;
    }
}
