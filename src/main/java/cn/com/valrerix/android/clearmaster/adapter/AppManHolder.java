package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AppManHolder {

    TextView name;
    /**尺寸*/
    TextView size;
    /**日期*/
    TextView date;
    /**图标*/
    ImageView icon;
    /**检查框*/
    CheckBox checkBox;
    /**App管理器适配器*/
    final AppManAdapter adapter;

    /**
     * Views of one apk_list_item row.
     */
    AppManHolder(AppManAdapter appManAdapter) {

        // 设置应用程序适配器
        adapter = appManAdapter;
    }

}
