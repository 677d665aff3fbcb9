/*
 * Loads one AppEntry's icon off the main thread for AppListAdapter. The holder arrives as the
 * first execute argument; doInBackground keeps it and calls loadIcon with the adapter's
 * PackageManager. onPostExecute, on the UI thread, puts the result into the holder's icon view,
 * unless the task was cancelled.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * AppListIconLoadTask
 * 应用程序图标加载类
 */
final class AppListIconLoadTask extends AsyncTask {

    /**应用程序实例*/
    private final AppEntry app;
    /**图标对象*/
    private AppListHolder holder;
    /**应用程序列表适配器*/
    final AppListAdapter adapter;

    AppListIconLoadTask(AppListAdapter appListAdapter, AppEntry appEntry) {
        adapter = appListAdapter;
        app = appEntry;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        holder = ((AppListHolder[]) params)[0];
        return app.getApplicationInfo().loadIcon(adapter.packageManager);
    }

    @Override
    protected final void onPostExecute(Object icon) {
        holder.icon.setImageDrawable((Drawable) icon);
    }
}
