/*
 * Lists installed apps so the user can see which are marked to keep; apps whose package name is in
 * the saved keep list are checked and placed above the rest. onCreate sets up the title bar and
 * comparator and starts AppLoadTask; loadApps fills topApps from the package manager, and showApps
 * binds topApps to the list view through an AppIconAdapter. The destroyed flag, set in onDestroy,
 * lets loadApps stop scanning once the activity is gone; volatile makes that write visible to a
 * thread other than the one that set it.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.AppIconAdapter;
import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.PinyinHelper;
import cn.com.valrerix.android.clearmaster.util.comparator.LabelComparator;

public class AppKeepActivity extends BaseActivity {

    Context context;

    volatile boolean destroyed;
    private ListView listView;
    LabelComparator comparator;
    /**
     * Ends up holding the whole displayed list: kept apps first, then otherApps appended after
     * sorting.
     */
    List topApps = new ArrayList();

    /**
     * Holds apps not in the keep list until they are appended to topApps.
     */
    List otherApps = new ArrayList();

    // Collects installed apps; kept ones come first, each part sorted by label
    static void loadApps(AppKeepActivity activity) {
        activity.topApps.clear();
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        ArrayList keptPackages = AppSelectionHelper.getPackageNames(activity.context);
        if (installedPackages != null) {
            for (PackageInfo info : installedPackages) {
                // Checked for each package so a long scan ends soon after onDestroy; the partial
                // lists are still sorted and merged below.
                if (activity.destroyed) {
                    break;
                }
                ApplicationInfo applicationInfo = info.applicationInfo;
                // Skips this app's own package and entries without application info or an APK
                // path, so the list never offers the cleaner itself.
                if (applicationInfo != null && !applicationInfo.packageName.equals(activity.getPackageName())
                        && applicationInfo.sourceDir != null) {
                    AppEntry item = new AppEntry();
                    item.setPackageName(applicationInfo.packageName);
                    item.setLabel(applicationInfo.loadLabel(packageManager).toString());
                    item.setApplicationInfo(applicationInfo);
                    // The checked state comes from the saved list, matched on the exact package
                    // name.
                    item.setChecked(keptPackages.contains(applicationInfo.packageName));
                    // The sort letter is the first character of PinyinHelper's result, uppercased:
                    // a result beginning "m" gives "M", one beginning "7" gives "7", and one
                    // beginning "(" falls through to "#".
                    String letter = PinyinHelper.toPinyin(applicationInfo.loadLabel(packageManager)
                            .toString()).substring(0, 1).toUpperCase();
                    if (letter.matches("[A-Z]")) {
                        item.setSortLetter(letter.toUpperCase());
                    } else if (letter.matches("[0-9]")) {
                        item.setSortLetter(letter);
                    } else {
                        item.setSortLetter("#");
                    }
                    if (item.isChecked()) {
                        activity.topApps.add(item);
                        continue;
                    }
                    activity.otherApps.add(item);
                }
            }
            // Sorting each part separately before appending keeps every kept app above every other
            // app, whatever their labels.
            Collections.sort(activity.topApps, activity.comparator);
            Collections.sort(activity.otherApps, activity.comparator);
            activity.topApps.addAll(activity.otherApps);
        }
    }

    static void showApps(AppKeepActivity activity) {
        // Expects topApps to have been filled by loadApps first; called earlier it binds an empty
        // list.
        AppIconAdapter adapter = new AppIconAdapter(activity, activity.topApps);
        ((ListView) activity.findViewById(R.id.keep_list_listview)).setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_keep_list);
        ActivityUtils.setTitle(this, R.string.app_keep);
        ActivityUtils.initTitleBar(this);
        comparator = new LabelComparator();

        listView = (ListView) findViewById(R.id.keep_list_listview);
        // Cleared before the load task starts so the list begins empty.
        topApps.clear();
        new AppLoadTask(this).execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so a scan in progress breaks out of its loop at the next
        // package.
        destroyed = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(context).c();
        tracker.a("AppKeepActivity");
        tracker.a(new com.google.android.gms.analytics.f().a());
        super.onResume();
    }

}
