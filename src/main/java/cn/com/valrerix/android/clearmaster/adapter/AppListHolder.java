package cn.com.valrerix.android.clearmaster.adapter;

import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * AppListHolder
 * 应用程序列表的持有者
 */
final class AppListHolder {

    ImageView icon;
    /**名字*/
    TextView name;
    /**复选框*/
    CheckBox checkBox;
    /**图标加载异步任务*/
    AsyncTask iconTask;
    /**应用程序列表适配器*/
    final AppListAdapter adapter;

    /**
     * iconTask is cancelled by AppListAdapter when the row is reused.
     */
    AppListHolder(AppListAdapter appListAdapter) {
        adapter = appListAdapter;
    }


}
