/*
 * Supplies ListView rows for a list of AppEntry objects, each showing a label, an icon and a
 * checkbox. getView reuses recycled rows through an AppIconHolder stored in the view's tag, shows
 * the default app icon at once and starts an IconLoadTask to replace it in the background. The
 * checkbox and the whole row both get fresh click listeners that toggle the entry and update
 * AppSelectionHelper. The context and packageManager fields are package-visible because those
 * listeners and the task read them.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

import java.util.List;

/**
 * AppIconAdapter
 * App图标适配器
 */
public final class AppIconAdapter extends BaseAdapter {

    /**应用程序列表*/
    private List apps;
    /**上下文对象*/
    Context context;
    /**布局填充器*/
    private LayoutInflater inflater;
    /**默认的图标*/
    private Drawable defaultIcon;
    /**程序包管理对象*/
    PackageManager packageManager;

    /**
     * AppIconAdapter
     * 构造函数
     * @param context
     * 上下文对象
     * @param appList
     * 应用程序列表
     */
    public AppIconAdapter(Context context, List appList) {
        this.apps = appList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Placeholder shown in every row until its IconLoadTask delivers the real icon.
        defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        packageManager = context.getPackageManager();
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        AppIconHolder appIconHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_keep_item, null);
            appIconHolder = new AppIconHolder(this);
            appIconHolder.name = (TextView) convertView.findViewById(R.id.app_name);
            appIconHolder.checkBox = (CheckBox) convertView.findViewById(R.id.app_select);
            appIconHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            convertView.setTag(appIconHolder);
        } else {
            appIconHolder = (AppIconHolder) convertView.getTag();
            // A recycled row still carries the task started for its previous entry. Cancelling it
            // keeps that late icon off this row, since a cancelled AsyncTask does not run
            // onPostExecute. iconTask is non-null here because every bind assigns it before
            // returning.
            appIconHolder.iconTask.cancel(true);
        }

        AppEntry appEntry = (AppEntry) apps.get(position);
        appIconHolder.name.setText(appEntry.getLabel());
        // Reset to the placeholder so the old entry's icon does not show while the new load runs.
        appIconHolder.icon.setImageDrawable(defaultIcon);
        if (appEntry.isChecked()) {
            appIconHolder.checkBox.setChecked(true);
        } else {
            appIconHolder.checkBox.setChecked(false);
        }
        appIconHolder.checkBox.setOnClickListener(new AppCheckListener(this, appEntry, appIconHolder));
        appIconHolder.iconTask = new IconLoadTask(this, appEntry).execute(new AppIconHolder[]{appIconHolder});
        convertView.setOnClickListener(new AppItemClickListener(this, appEntry, appIconHolder));
        return convertView;
    }


}
