package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * 71 drops one finished item from the list and the selection. 72 ends with the "done" toast and clears the
 * selection. 73 closes the loading dialog and shows a short toast.
 */
final class AppManHandler extends Handler {
    final AppManActivity activity;

    AppManHandler(AppManActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 71:
                // obj must be the AppInfo to remove.
                AppInfo appInfo = (AppInfo) message.obj;
                activity.removeItem(appInfo);
                activity.selectedItems.remove(appInfo);
                activity.updateSummary();
                break;
            case 72:
                activity.loadingDialog.dismiss();
                activity.showError();
                activity.selectedItems.clear();
                break;
            case 73:
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), R.string.app_uninstall_failed, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
