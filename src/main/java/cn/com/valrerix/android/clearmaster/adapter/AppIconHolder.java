/*
 * Caches the views of one listview_keep_item row so AppIconAdapter avoids repeated lookups. It
 * also keeps the icon task last started for the row, so a rebind can cancel it.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * AppIconHolder
 * 应用图标列表项的持有者
 */
final class AppIconHolder {

    /**图标对象*/
    ImageView icon;
    /**名字对象*/
    TextView name;
    /**图标加载异步任务对象*/
    AsyncTask iconTask;
    /**检查框对象*/
    CheckBox checkBox;
    /**图标应用适配器对象*/
    final AppIconAdapter adapter;

    AppIconHolder(AppIconAdapter appIconAdapter) {
        adapter = appIconAdapter;
    }


}
