/*
 * Starts system screens for a package (installer, uninstall, app details), clears its caches,
 * stops it, and reports killed packages to analytics. Cache clearing and force-stop send a shell
 * command through RootUtil with RUN_TIME, then also act through normal APIs. That second part runs
 * whatever the root command did. All screens go through the private startActivity, which only logs
 * a missing handler.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import cn.com.valrerix.android.util.RootUtil;

/**
 * Actions on one app.
 */
public class AppActions {
	/**
	 * Passed as the last argument of every RootUtil.runCommand call here.
	 */
	private static final int RUN_TIME = 25000;

	/**
	 * Opens the APK at path in the package installer.
	 */
	public static void openFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context may not be an activity; starting an activity from another
		// context without a new task throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(context, intent);
	}

	/**
	 * The system's uninstall screen for pkg.
	 */
	public static void uninstall(Context context, String pkg) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/**
	 * Clears one app's cache: the internal one through the root shell, the external one directly.
	 */
	public static void clearCache(Context context, String pkg) {
		// The glob removes the contents of the cache folder but leaves the folder itself. It goes
		// through the root shell because other apps' data folders are private.
		RootUtil.runCommand("rm -r /data/data/" + pkg + "/cache/*", null, RUN_TIME);
		// The external cache folder is deleted recursively, including the folder itself.
		FileUtils.deleteFile(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
				+ pkg + "/cache");
	}

	/**
	 * csvPkgs: package names joined by ",".
	 */
	public static void clearAppCaches(Context context, String csvPkgs) {
		// Pieces are used as they come, so any spaces around a name stay part of the package name.
		for (String pkg : csvPkgs.split(",")) {
			clearCache(context, pkg);
		}
	}

	public static void showAppDetails(Context context, String pkg) {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
				Uri.fromParts("package", pkg, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/**
	 * Stops the app through the root shell, then its background processes.
	 */
	public static void forceStop(Context context, String pkg) {
		RootUtil.runCommand("am force-stop " + pkg, null, RUN_TIME);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// This works without root, but only on processes the system treats as background.
		am.killBackgroundProcesses(pkg);
	}

	/**
	 * Hands the killed packages (joined by ",") to the analytics as one event.
	 */
	public static void reportKilledPackages(Context context, String csvPkgs) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("packages", csvPkgs);
		MobclickAgent.onEvent(context, "kill_process", values);
	}

	private static void startActivity(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
