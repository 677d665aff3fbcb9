/*
 * Walks the storage root on a background thread and sorts each visible regular file into one of
 * three finds. These are .apk archives, split into installed and not installed by asking the
 * package manager, .log files, and other files of at least 10 MiB. Running byte totals go straight
 * into fields of the activity. Each find is also posted to the handler so the UI thread can
 * refresh the total. The handler is built with this object, so its messages run on the looper of
 * the constructing thread. The lists the handler reads are filled and sorted here before the final
 * message 2.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.CustomListView;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.PathUtils;
import cn.com.valrerix.android.clearmaster.util.SizeComparator;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 扫描Apk、日志和大文件的线程
 */
final class ApkScanThread extends Thread {
    /**
     * Left null until the handler's message 2 looks up the large-file list view.
     */
    CustomListView customListView;
    final DailyClearActivity activity;
    /**
     * Child list of group 0 (installed); filled only on the scan thread.
     */
    private ArrayList installedApks;
    /**
     * Child list of group 1 (not installed); filled only on the scan thread.
     */
    private ArrayList uninstalledApks;
    /**
     * Parallel to childLists: index 0 is the installed group and index 1 the not-installed group.
     * scanFile relies on these positions when it updates counts.
     */
    ArrayList groupHeaders = new ArrayList();
    ArrayList childLists = new ArrayList();
    /**
     * Files of at least 10 MiB whose names end in neither .apk nor .log, later shown through
     * FileListAdapter.
     */
    ArrayList largeFiles;
    /**
     * Used only for the timing line logged at the end of run().
     */
    private long startTime;
    /**
     * Initialised before the constructor body, on the constructing thread. Handler() binds to that
     * thread's Looper, so this object must be built on a thread that has one, and handleMessage
     * never runs on the scan thread.
     */
    Handler handler = new ApkScanHandler(this);
    
    /**
     * Builds the two fixed, unchecked group headers and links each to its child list.
     */
    public ApkScanThread(DailyClearActivity dailyClearActivity) {
        super();
        this.activity = dailyClearActivity;
        
        if (this.installedApks == null) {
            this.installedApks = new ArrayList();
        } else {
            this.installedApks.clear();
        }
        
        if (this.uninstalledApks == null) {
            this.uninstalledApks = new ArrayList();
        } else {
            this.uninstalledApks.clear();
        }
        
        if (this.largeFiles == null) {
            this.largeFiles = new ArrayList();
        } else {
            this.largeFiles.clear();
        }
        
        // 创建一个“已安装应用”的ApkGroup
        ApkGroup installedGroup = new ApkGroup();
        installedGroup.setName(this.activity.getString(R.string.apk_installed));
        installedGroup.setChecked(false);
        installedGroup.setIcon(this.activity.getResources().getDrawable(R.drawable.apk_group_installed_icon));
        this.groupHeaders.add(installedGroup);
        
        // 创建一个“未安装应用”的ApkGroup
        ApkGroup uninstalledGroup = new ApkGroup();
        uninstalledGroup.setName(this.activity.getString(R.string.apk_not_installed));
        uninstalledGroup.setChecked(false);
        uninstalledGroup.setIcon(this.activity.getResources().getDrawable(R.drawable.apk_group_uninstalled_icon));
        this.groupHeaders.add(uninstalledGroup);
        
        // These adds must follow the header order above, or groups would show the wrong children.
        this.childLists.add(this.installedApks);
        this.childLists.add(this.uninstalledApks);
    }
    
    /**
     * 扫描文件的方法
     * 
     * @param file
     */
    private void scanFile(File file) {
        // Only visible regular files are classified. Directories and hidden files fall to the else
        // branch. A hidden file ends there because listFiles() returns null for a non-directory,
        // while hidden directories are still walked.
        if (file.isFile() && !file.isHidden()) {
            String filename = file.getName();
            if (filename != null && filename.length() != 0) {
                // Suffix tests are case-sensitive and run in this order. A 20 MiB "x.apk" counts
                // only as an APK and a large "x.log" only as a record, never as a large file.
                if (!filename.endsWith(".apk")) {
                    if (filename.endsWith(".log")) {
                        this.activity.recordPaths.add(file.getAbsolutePath());
                        // Log bytes count toward both recordBytes and foundRecordBytes.
                        // ClearToggleListener later sets foundRecordBytes to recordBytes or to 0.
                        this.activity.recordBytes = (file.length() + this.activity.recordBytes);
                        this.activity.foundRecordBytes = (file.length() + this.activity.foundRecordBytes);
                        // No bundle is attached, so the handler only refreshes the total for a log
                        // file.
                        this.handler.sendEmptyMessage(0);
                    } else {
                        // Threshold is 10 * 1024 * 1024 = 10,485,760 bytes: a 12 MiB file is
                        // listed, a 9 MiB one is not.
                        if (file.length() >= 10 * (1024 * 1024)) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.setName(file.getName());
                            appInfo.setPath(file.getAbsolutePath());
                            appInfo.setChecked(false);
                            appInfo.setSize(file.length());
                            this.largeFiles.add(appInfo);
                            this.activity.bigFileBytes = (file.length() + this.activity.bigFileBytes);
                            // 发送消息
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", appInfo.getName());
                            bundle.putLong("memory", appInfo.getSize());
                            message.setData(bundle);
                            message.what = 0;
                            this.handler.sendMessage(message);
                        }
                    }
                } else {
                    AppInfo apkInfo = new AppInfo();
                    apkInfo.setName(file.getName());
                    apkInfo.setPath(file.getAbsolutePath());
                    // On success loadApkInfo has set the name, icon, size, package name and the
                    // installed and checked flags used below.
                    if (loadApkInfo(apkInfo)) {
                        // APK sizes are added to residualBytes, whether or not parsing succeeds.
                        this.activity.residualBytes = (apkInfo.getSize() + this.activity.residualBytes);
                        if (apkInfo.isInstalled()) {
                            this.installedApks.add(apkInfo);
                            // The header count is reset to the list size after each add, so it
                            // always matches the list.
                            ApkGroup installedGroup = (ApkGroup) this.groupHeaders.get(0);
                            installedGroup.setCount(this.installedApks.size());
                        } else {
                            this.uninstalledApks.add(apkInfo);
                            ApkGroup uninstalledGroup = (ApkGroup) this.groupHeaders.get(1);
                            uninstalledGroup.setCount(this.uninstalledApks.size());
                        }
                        // 发送消息
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", apkInfo.getName());
                        bundle.putLong("memory", apkInfo.getSize());
                        message.setData(bundle);
                        message.what = 0;
                        this.handler.sendMessage(message);
                    } else {
                        // An unreadable APK is listed with a fixed damaged name, the default app
                        // icon and its file size. It is preselected and marked not installed.
                        apkInfo.setName(this.activity.getString(R.string.apk_damaged));
                        apkInfo.setChecked(true);
                        apkInfo.setInstalled(false);
                        apkInfo.setSize(file.length());
                        apkInfo.setIcon(this.activity.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
                        this.activity.residualBytes = (apkInfo.getSize() + this.activity.residualBytes);
                        if (apkInfo.isInstalled()) {
                            this.installedApks.add(apkInfo);
                            ApkGroup installedGroup = (ApkGroup) this.groupHeaders.get(0);
                            installedGroup.setCount(this.installedApks.size());
                        } else {
                            this.uninstalledApks.add(apkInfo);
                            ApkGroup uninstalledGroup = (ApkGroup) this.groupHeaders.get(1);
                            uninstalledGroup.setCount(this.uninstalledApks.size());
                        }
                        // 发送消息
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", apkInfo.getName());
                        bundle.putLong("memory", apkInfo.getSize());
                        message.setData(bundle);
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }
            }
        } else {
            // Each recordDirs entry must exactly equal the directory path joined with "/" by
            // PathUtils.join. A match skips that directory and everything beneath it.
            String[] dirs = this.activity.recordDirs; // 跳过目录
            int i = dirs.length;
            int j = 0;
            // 判断当前扫描的路径中是否包含无需扫描的文件路径
            while (j < i) {
                String recordDir = dirs[j];
                if (recordDir.equals(PathUtils
                        .join(file.getAbsolutePath(), "/"))) {
                    LogUtil.print("debug", PathUtils.join("exceptDir :", file.getAbsolutePath()));
                    return;
                }
                j += 1;
            }
            // listFiles() returns null for an unreadable directory or a non-directory, and the
            // walk stops at this entry.
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            File child;
            i = 0;
            while (i < files.length) {
                // Checked before each child, so destroying the activity ends even a deep walk
                // inside one top-level entry.
                if (this.activity.isDestroyed) {
                    return;
                }
                // 递归遍历该文件夹
                child = files[i];
                // Recursion depth follows directory nesting depth.
                scanFile(child);
                i += 1;
            }
        }
    }
    
    /**
     * 载入APK的各项信息 <br>
     * (应用icon，应用名字，应用包名，应用apk文件路径，应用占用内存)
     * 
     * @param appInfo
     *            当前的应用对象
     * @return 返回导入结果是否成功
     */
    private boolean loadApkInfo(AppInfo appInfo) {
        // Returns true only when the archive parses, has an ApplicationInfo and its resources
        // load. Any exception yields false.
        String filePath = appInfo.getPath();
        File file = new File(filePath);
        boolean isSuccess;
        // A missing file fails at once, leaving the size unset.
        if (!file.exists()) {
            isSuccess = false;
        } else {
            appInfo.setPath(filePath);
            // Size is set before any parsing step can fail.
            appInfo.setSize(file.length());
            try {
                // The APK's package, read by the package manager (SDK 35 has no PackageParser(String)).
                final PackageInfo pkg = this.activity.getPackageManager().getPackageArchiveInfo(filePath, 0);
                // 已经是一个拥有apk包信息的pkg对象
                if (pkg == null) {
                    // getPackageArchiveInfo returns null for a file the package manager cannot
                    // parse as a package.
                    isSuccess = false;
                } else {
                    // 获取pkg中的applicationInfo字段，返回这个pkg的applicationInfo
                    if (pkg.applicationInfo == null) {
                        isSuccess = false;
                    } else {
                        final ApplicationInfo applicationInfo = pkg.applicationInfo;
                        // AssetManager's no-arg constructor and addAssetPath are reached by
                        // reflection so a manager opens just this APK. Resources built on it with
                        // the activity's display metrics and configuration resolve the APK's own
                        // icon and label ids.
                        final Class<?> assetManagerClass = Class
                                .forName("android.content.res.AssetManager");
                        // 新建一个AssetManager对象
                        final Object assetMagr = assetManagerClass.newInstance();
                        // 获取AssetManager的addAssetPath方法
                        final Method addAssetPathMethod = assetManagerClass.getDeclaredMethod(
                                "addAssetPath", new Class[] { String.class });
                        // AssetManager对象调用addAssetPath，传入参数为filePath
                        addAssetPathMethod.invoke(assetMagr, filePath);
                        final Class<Resources> resourceClass = Resources.class;
                        Resources res = this.activity.getResources();
                        final Constructor<Resources> constructor = resourceClass.getConstructor(
                                new Class<?>[] { assetMagr.getClass(),
                                        res.getDisplayMetrics().getClass(),
                                        res.getConfiguration().getClass() });
                        // 用于读取apk内资源的Resources对象
                        final Resources containerSource = constructor.newInstance(
                                new Object[] { assetMagr, res.getDisplayMetrics(), res.getConfiguration() });
                        // 检查applicationInfo对象是否为空
                        if (applicationInfo != null) {
                            // 如果这个应用有图标
                            if (applicationInfo.icon != 0) {
                                // Reached only for a nonzero icon id; an APK declaring none gets
                                // no icon here.
                                Drawable drawable = containerSource
                                        .getDrawable(applicationInfo.icon);
                                if (drawable != null) {
                                    appInfo.setIcon(drawable);
                                } else {
                                    appInfo.setIcon(this.activity.context.getResources()
                                            .getDrawable(android.R.drawable.sym_def_app_icon));
                                }
                            }
                            // 如果该应用有名字
                            if (applicationInfo.labelRes != 0) {
                                // The label is read from the APK's own resources, not the
                                // activity's.
                                appInfo.setName((String) containerSource
                                        .getText(applicationInfo.labelRes));
                            }
                            else {
                                // 用apk文件名当作名字
                                String label = file.getName();
                                // Only .apk files reach this method, so a dot exists:
                                // "notes.v2.apk" becomes "notes.v2".
                                String appInfoName = label.substring(0, label.lastIndexOf("."));
                                appInfo.setName(appInfoName);
                            }
                            // Icon and label are read: the APK's AssetManager is let go.
                            ((AutoCloseable) assetMagr).close();
                            // The archive's package name is the key for the installed lookup
                            // below.
                            appInfo.setPackageName(applicationInfo.packageName);
                            // 获取包管理对象
                            PackageManager mgr = this.activity.getPackageManager();
                            PackageInfo packageInfo = null;
                            try {
                                // 得到这个application的packageInfo
                                packageInfo = mgr.getPackageInfo(appInfo.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                // NameNotFoundException means no app with this package name is
                                // installed on the device.
                                packageInfo = null;
                            }
                            // Installed packages' APKs come preselected for cleaning; APKs of
                            // packages not installed start unselected.
                            if (packageInfo != null) {
                                appInfo.setInstalled(true);
                                appInfo.setChecked(true);
                            } else {
                                appInfo.setInstalled(false);
                                appInfo.setChecked(false);
                            }
                            isSuccess = true;
                        } else {// 当applicationInfo为空，即无法获取AppInfo对象时
                            isSuccess = false;
                        }
                    }
                }
            } catch (Exception e) {
                // Reflection, resource and parse failures all land here, and scanFile then lists
                // the file as damaged.
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }
    
    /**
     * Walks each top-level entry of sdcardPath and posts progress (what 1) before each one. It
     * then sorts the lists and posts what 2 so the handler builds the adapters.
     */
    @Override
    public final void run() {
        super.run();
        startTime = System.currentTimeMillis();
        // listFiles() is null when sdcardPath is missing or unreadable. The scan then goes
        // straight to sorting and the finish message.
        File[] files = new File(this.activity.sdcardPath).listFiles();
        if (files != null && files.length > 0) {
            int i = 0;
            // Stops between top-level entries once the activity is destroyed. Sorting and message
            // 2 below still run.
            while (i < files.length && !this.activity.isDestroyed) {
                File currentFile = files[i];
                // 发送消息
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("name", currentFile.getAbsolutePath());
                // Progress is 1-based: with 8 top-level entries, the third sends progress 3 and
                // max 8.
                bundle.putInt("progress", i + 1);
                bundle.putInt("max", files.length);
                message.setData(bundle);
                this.handler.sendMessage(message);
                // 扫描该文件
                scanFile(currentFile);
                i += 1;
            }
        }
        // 对各个List进行排序
        if (this.largeFiles != null && this.largeFiles.size() > 0) {
            // Sorted on the scan thread before message 2, the first point where the handler reads
            // these lists; the order comes from SizeComparator.
            Collections.sort(largeFiles, new SizeComparator());
        }
        if (this.installedApks != null && this.installedApks.size() > 0) {
            Collections.sort(installedApks, new SizeComparator());
        }
        if (this.uninstalledApks != null || this.uninstalledApks.size() > 0) {
            Collections.sort(uninstalledApks, new SizeComparator());
        }
        long endTime = System.currentTimeMillis();
        LogUtil.print("debug", "apk扫描时间: " + (endTime - startTime) + "毫秒");
        // Messages from one thread to one handler are delivered in order, so this arrives after
        // every message 0 and 1 sent above.
        handler.sendEmptyMessage(2);
    }
}
