/*
 * Background icon loader for AppIconAdapter rows. execute receives the row's AppIconHolder, and
 * doInBackground keeps it and loads the entry's icon with the adapter's PackageManager.
 * onPostExecute then sets that icon on the UI thread, a step a cancelled task skips.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * IconLoadTask
 * 图标加载任务类
 */
final class IconLoadTask extends AsyncTask {

    /**应用程序对象*/
    private final AppEntry app;
    /**图标持有者*/
    private AppIconHolder holder;
    /**应用图标适配器对象*/
    final AppIconAdapter adapter;

    IconLoadTask(AppIconAdapter appIconAdapter, AppEntry appEntry) {
        adapter = appIconAdapter;
        app = appEntry;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        holder = ((AppIconHolder[]) params)[0];
        return app.getApplicationInfo().loadIcon(adapter.packageManager);
    }

    @Override
    protected final void onPostExecute(Object drawable) {
        holder.icon.setImageDrawable((Drawable) drawable);
    }
}
