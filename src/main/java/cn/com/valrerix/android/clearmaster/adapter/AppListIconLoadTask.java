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

    AppListIconLoadTask(AppListAdapter applistadapter, AppEntry appentry) {
        adapter = applistadapter;
        app = appentry;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Runs on a background thread. The holder is the single execute argument.
        holder = ((AppListHolder[]) aobj)[0];
        return app.getApplicationInfo().loadIcon(adapter.packageManager);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Runs on the UI thread and is skipped when the task was cancelled by a rebind.
        holder.icon.setImageDrawable((Drawable) obj);
    }
}
