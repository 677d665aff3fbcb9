package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.NetworkUtils;

/**
 * Popup action for one child row of cacheAdapter. When online, it clears the app's cache and
 * drops the row. Otherwise it opens the app's system details screen instead.
 */
final class AppDetailsClickListener implements View.OnClickListener
{
    private final ActionPopup popup;
    private final AppInfo item;
    private final int index;
    private final int row;
    final DailyClearActivity activity;

    AppDetailsClickListener(final DailyClearActivity activity, final ActionPopup popup, final AppInfo item, final int group, final int child) {
        this.activity = activity;
        this.popup = popup;
        this.item = item;
        this.index = group;
        this.row = child;
    }
    
    @Override
    public final void onClick(final View view) {
        this.popup.dismiss();
        // The cache is cleared and the totals are changed only when isConnected returns true.
        if (NetworkUtils.isConnected(this.activity.context)) {
            AppActions.clearCache(this.activity.context, this.item.getPackageName());
            // group and child must still point at this item's row. The row is removed before
            // notifyDataSetChanged so the redraw leaves it out.
            this.activity.cacheAdapter.removeChild(this.index, this.row);
            this.activity.cacheAdapter.notifyDataSetChanged();
            this.activity.cacheAdapter.updateTotalSize();
            // Lowers the running cache total by this app's cache, e.g. 5000000 - 1200000 =
            // 3800000.
            this.activity.cacheBytes = this.activity.cacheBytes - this.item.getCacheSize();
            CacheUtils.addCleanedSize(this.activity.context, this.item.getCacheSize());
            CacheUtils.saveCleanedSize(this.activity.context, this.item.getCacheSize());
            this.activity.refreshTotalSize();
            this.activity.updateSummary();
            this.activity.hideEmptyGroups();
        }
        else {
            Context context = this.activity.context;
            String packageName = this.item.getPackageName();
            // Try the legacy settings screen first, then the standard details screen
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
                intent.putExtra("pkg", packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                // If the explicit settings class cannot be started, this tries the standard
                // details action with a package: URI. If that also throws, it hands off to
                // AppActions.showAppDetails.
                try {
                    context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", packageName, null)));
                } catch (Exception e1) {
                    AppActions.showAppDetails(context, packageName);
                }
            }
        }
    }
}
