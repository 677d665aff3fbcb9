/*
 * Reads an APK file's package data into an AppInfo and looks up the version of an installed
 * package through the PackageManager. storageRoot and apkDirs are plain public statics built once
 * when the class loads, so apkDirs keeps the root seen at that moment even if storageRoot is
 * reassigned later.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * APK files and package versions.
 */
public class PackageHelper {
	/**
	 * External storage folder, without a trailing "/".
	 */
	public static String storageRoot = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Folders where downloaded APKs land, each ending in "/": scanned first.
	 */
	public static String[] apkDirs = { storageRoot + "/Download/", storageRoot + "/bluetooth/" };

	/**
	 * Fills package name, name, version, icon and size from the APK at apk.getPath() and marks it
	 * valid; false when the file is no readable APK.
	 */
	public static boolean parseApk(Context context, AppInfo apk) {
		String path = apk.getPath();
		PackageManager pm = context.getPackageManager();
		// Flags 0 asks for basic package data only; a damaged or non-APK file makes this null.
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return false;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		// Label and icon are read from the archive itself.
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		// The label and icon calls below resolve resources through the two paths set just above,
		// so those assignments must stay first.
		apk.setPackageName(info.packageName);
		apk.setName(appInfo.loadLabel(pm).toString());
		apk.setVersionName(info.versionName);
		apk.setVersionCode(info.versionCode);
		apk.setIcon(appInfo.loadIcon(pm));
		apk.setSize(new File(path).length());
		// Valid is only ever set here; a failed parse returns before touching apk, so earlier
		// values in it stay as they were.
		apk.setValid(true);
		return true;
	}

	/**
	 * Null when the package is not installed.
	 */
	public static String getVersionName(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
