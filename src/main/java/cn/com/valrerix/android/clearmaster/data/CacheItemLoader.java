/*
 * Turns every key of the "netflow" preferences file into an AppUsage: the key is the package name
 * and its value the traffic bytes. The label comes from the PackageManager. The icon is loaded per
 * package through IconUtil.
 */
package cn.com.valrerix.android.clearmaster.data;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Map;

import cn.com.valrerix.android.clearmaster.bean.AppUsage;
import cn.com.valrerix.android.clearmaster.util.IconUtil;

/**
 * Recorded per-app traffic: the preferences file "netflow" holds the bytes under each package
 * name. Empty when nothing is recorded.
 */
public class CacheItemLoader {

	public static ArrayList<AppUsage> load(Context context) {
		ArrayList<AppUsage> list = new ArrayList<AppUsage>();
		PackageManager pm = context.getPackageManager();
		Map<String, ?> recorded = context.getSharedPreferences("netflow", Context.MODE_PRIVATE).getAll();
		for (Map.Entry<String, ?> entry : recorded.entrySet()) {
			AppUsage usage = new AppUsage();
			usage.setPackageName(entry.getKey());
			// Every value in the file must be stored as a long, because any other stored type
			// fails this cast.
			usage.setTraffic((Long) entry.getValue());
			try {
				usage.setName(pm.getApplicationInfo(entry.getKey(), 0).loadLabel(pm).toString());
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is no longer installed keeps its record, with the package name
				// standing in as its label.
				usage.setName(entry.getKey());
			}
			usage.setIcon(IconUtil.loadIcon(context, entry.getKey()));
			list.add(usage);
		}
		return list;
	}
}
