/*
 * Handles one removed package per start. onStartCommand stores the package name and starts
 * ClearRemainFileTask on a new thread. checkPackage collects the folders the leftover rules list
 * for that package that still exist, and adds their sizes to size.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.com.valrerix.android.clearmaster.bean.CacheRule;
import cn.com.valrerix.android.clearmaster.db.LeftoverDb;
import cn.com.valrerix.android.clearmaster.util.BatteryUtils;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Started with the removed package in the "packageName" extra. ClearRemainFileTask looks up that
 * package's leftover folders on a worker thread; ClearRemainFileHandler then opens the dialog.
 */
public class ClearRemainFileService extends Service {
	String packageName;
	long size;
	/**
	 * files and size are never reset here, so repeated checkPackage calls on one instance add up.
	 */
	ArrayList<String> files = new ArrayList<String>();
	Handler handler = new ClearRemainFileHandler(this);

	/**
	 * Fills files and size with the existing folders of the leftover rules that name pkg, true if
	 * there is any.
	 */
	final boolean checkPackage(Context context, String pkg) {
		// DbInitializer runs before LeftoverDb opens the rule database by the same DB_NAME.
		new DbInitializer(context).init();
		ArrayList rules = LeftoverDb.getLeftoverList(context, BatteryUtils.getVersion());
		for (Object item : rules) {
			CacheRule rule = (CacheRule) item;
			// package_names may hold several names separated by commas; for example, "a.b,c.d"
			// matches a.b and c.d. Matching is exact and untrimmed, so in "a.b, c.d" the second
			// name is " c.d".
			for (String name : rule.getPackageNames().split(",")) {
				File dir = new File(PackageHelper.storageRoot, rule.getPath());
				if (name.equals(pkg) && dir.exists()) {
					files.add(dir.getAbsolutePath());
					size += FileUtils.getFileSize(dir);
				}
			}
		}
		return !files.isEmpty();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		packageName = intent.getStringExtra("packageName");
		new Thread(new ClearRemainFileTask(this)).start();
		// Not sticky: the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
}
