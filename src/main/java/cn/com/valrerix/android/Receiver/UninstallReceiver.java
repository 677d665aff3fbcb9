/*
 * Keeps app-history records in step with package broadcasts. onReceive hands every broadcast to
 * dashiOnReceiver, which saves a record on an add and marks it uninstalled on a real removal. For
 * that same removal case, onReceive then passes the package name to DBWhiteUtils.delete and starts
 * ClearRemainFileService with it.
 */
package cn.com.valrerix.android.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import cn.com.valrerix.android.apphistory.dao.AppInfoDao;
import cn.com.valrerix.android.apphistory.model.AppInfo;
import cn.com.valrerix.android.clearmaster.service.ClearRemainFileService;
import cn.com.valrerix.android.clearmaster.tools.DBWhiteUtils;
import cn.com.valrerix.android.util.Constant;
import cn.com.valrerix.android.util.GetAppInfoUtils;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.net.URI;

/**
 * 卸载应程序广播接受者,用于更新数据库的数据
 * 
 */
public class UninstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		dashiOnReceiver(context, intent);

		// An update removes the package with EXTRA_REPLACING before adding it again: it stays installed.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

			// The data string has the form "package:<name>", and the 8-character prefix is cut
			// off, so "package:com.example" gives "com.example".
			String pkgName = intent.getDataString().substring(8);
			Log.i("tag8", pkgName);
			DBWhiteUtils.delete(context, pkgName);
			// The leftover-files service looks for what the package left behind.
			context.startService(new Intent(context, ClearRemainFileService.class)
					.putExtra("packageName", pkgName));
		}

	}

	/**
	 * 判断是卸载了还是安装了应用程序更新数据库对应的类型
	 * 
	 * @param context
	 * @param intent
	 */
	private void dashiOnReceiver(Context context, Intent intent) {
		AppInfoDao appInfoDao = new AppInfoDao(context);
		// The scheme-specific part of the same URI yields the same bare package name as the
		// substring used in onReceive.
		String pkgname = URI.create(intent.getDataString())
				.getSchemeSpecificPart();
		AppInfo appInfo = new AppInfo();
		appInfo.setPkg(pkgname);
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// A null result saves nothing for this add.
			PackageInfo info = GetAppInfoUtils
					.getLabelFromPkg(context, pkgname);
			if (info != null) {
				appInfo.setPkg(info.packageName);
				appInfo.setVersion_code(info.versionCode);
				appInfo.setName(info.applicationInfo.loadLabel(
						context.getPackageManager()).toString());
				appInfo.setType(Constant.TYPE_INSTALL);
				appInfo.setStatus(Constant.STATUS_NEW);
				String sourceDir = info.applicationInfo.sourceDir;
				File file = new File(sourceDir);
				// The APK's last-modified time serves as the install time; File.lastModified
				// returns 0 if the file cannot be read.
				long time = file.lastModified();
				appInfo.setTime(time);
				appInfo.setVersion_name(info.versionName);
				appInfoDao.saveBean(appInfo);// 保存数据进入数据库
				LogUtil.print("app", "安装了:" + appInfo.getName());

			}
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			// The record carries only the package name and the uninstall type here.
			appInfo.setType(Constant.TYPE_UNINSTALL);
			appInfoDao.updateType(appInfo);
			LogUtil.print("app", "卸载了:" + pkgname);
		}
	}
}
