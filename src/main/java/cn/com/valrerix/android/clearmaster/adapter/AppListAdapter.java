/*
 * Backs a ListView of AppEntry rows, each with a label, an icon and a checkbox. Rows are recycled
 * through an AppListHolder kept in the view's tag. Each bind shows the default icon, cancels any
 * icon load left from the row's previous entry and starts an AppListIconLoadTask for the current
 * one. Clicks go to per-bind listeners, which read the package-visible context field, while the
 * task reads packageManager.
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
 * Binds the same listview_keep_item rows as AppIconAdapter, but with AppListHolder and its own
 * listeners.
 */
public final class AppListAdapter extends BaseAdapter {

    public AppListAdapter(Context context, List appList) {
        this.apps = appList;
        this.context = context;

        inflater = LayoutInflater.from(context);

        defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);

        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListHolder appListHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_keep_item, null);

            appListHolder = new AppListHolder(this);
            appListHolder.name = (TextView) convertView.findViewById(R.id.app_name);
            appListHolder.checkBox = (CheckBox) convertView.findViewById(R.id.app_select);
            appListHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            convertView.setTag(appListHolder);
        } else {
            appListHolder = (AppListHolder) convertView.getTag();
            // Cancel the load begun for the row's previous entry so its icon cannot arrive after
            // this rebind. The field is set on every bind, so it is non-null for any tagged view.
            appListHolder.iconTask.cancel(true);
        }
        AppEntry appEntry = (AppEntry) apps.get(position);
        appListHolder.name.setText(appEntry.getLabel());
        // Placeholder until the background load finishes.
        appListHolder.icon.setImageDrawable(defaultIcon);
        if (appEntry.isChecked()) {
            appListHolder.checkBox.setChecked(true);
        } else {
            appListHolder.checkBox.setChecked(false);
        }
        // The checkbox listener and the row listener below both save through AppCleaner.
        appListHolder.checkBox.setOnClickListener(new AppListCheckListener(this, appEntry, appListHolder));
        appListHolder.iconTask = (new AppListIconLoadTask(this, appEntry)).execute(new AppListHolder[]{appListHolder});
        convertView.setOnClickListener(new AppListItemClickListener(this, appEntry, appListHolder));
        return convertView;
    }

    private List apps;
    /**
     * Read by the click listeners when they call AppCleaner.
     */
    Context context;
    /**
     * Read by AppListIconLoadTask to load icons off the main thread.
     */
    PackageManager packageManager;
    private LayoutInflater inflater;
    private Drawable defaultIcon;
}
