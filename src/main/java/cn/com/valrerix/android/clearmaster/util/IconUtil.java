/*
 * Resolves an app's launcher icon through the package manager; convertIcon returns its argument
 * unchanged.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * App icons for the tidy-up screen.
 */
public class IconUtil {

	/**
	 * Icons are shown as the app gives them.
	 */
	public static Drawable convertIcon(Drawable icon) {
		return icon;
	}

	/**
	 * The icon of the installed package name (an AppInfo's icon path is its package name); null
	 * when there is none.
	 */
	public static Drawable loadIcon(Context context, String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			// A package that is not installed throws NameNotFoundException, which is turned into
			// null below.
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
