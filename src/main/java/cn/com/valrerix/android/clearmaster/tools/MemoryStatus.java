/*
 * Reads per-app cache sizes from StorageStatsManager and asks the package manager to free caches.
 * getCacheTotalSize walks every installed application and sums getCacheSizeByName for each one. A
 * package whose stats cannot be read adds 0, so it never fails the total. clearAllCaches is
 * independent of the size queries and shares no state with them.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Cache sizes of the installed apps and clearing all of them. Nothing here waits on the main
 * looper: the sizes come from StorageStatsManager, which answers on the calling thread.
 */
public class MemoryStatus {

	/**
	 * Asks the system to free all app caches (PackageManager.freeStorageAndNotify, a hidden call:
	 * reached by reflection, no observer).
	 */
	public static void clearAllCaches(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			Class<?> observer = Class.forName("android.content.pm.IPackageDataObserver");
			Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, observer);
			// Long.MAX_VALUE asks for as much space as the system can free. The null observer
			// means there is no completion callback, so callers cannot learn when or whether the
			// freeing finished.
			method.invoke(pm, Long.MAX_VALUE, null);
		} catch (Exception e) {
			// Any reflection failure, such as a missing class or method or a denied invocation, is
			// only logged and the caller gets no signal.
			e.printStackTrace();
		}
	}

	public static long getCacheTotalSize(Context context) {
		long total = 0L;
		// Flag 0 requests no extra metadata, since only the package names are used.
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
		for (ApplicationInfo app : apps) {
			total += getCacheSizeByName(context, app.packageName);
		}
		return total;
	}

	/**
	 * Cache bytes of one package; 0 when the system gives no figure.
	 */
	public static long getCacheSizeByName(Context context, String pkg) {
		StorageStatsManager ssm = (StorageStatsManager) context
				.getSystemService(Context.STORAGE_STATS_SERVICE);
		try {
			// UUID_DEFAULT queries the internal storage volume only, for the current user.
			StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg,
					Process.myUserHandle());
			return stats.getCacheBytes();
		} catch (PackageManager.NameNotFoundException e) {
			return 0L;
		} catch (IOException e) {
			return 0L;
		} catch (SecurityException e) {
			return 0L;
		}
	}
}
