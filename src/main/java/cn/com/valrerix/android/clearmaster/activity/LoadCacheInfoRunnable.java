/*
 * Runs the system-cache scan and stores the result in systemCacheData. Only then does it post
 * CacheInfoUiRunnable to the UI thread, because that runnable reads the field.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.util.FileUtils;

final class LoadCacheInfoRunnable implements Runnable
{
    final DailyClearActivity activity;
    
    LoadCacheInfoRunnable(final DailyClearActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.systemCacheData = FileUtils.scanSystemCache();
        this.activity.runOnUiThread(new CacheInfoUiRunnable(this));
    }
}
