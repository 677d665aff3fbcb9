/*
 * Asks the launcher to place a home-screen icon that starts one of this app's activities, using
 * the given icon and label resources.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen shortcut through the launcher's install-shortcut broadcast.
 */
public class ShortcutUtil {

	public static void addShortcut(Context context, String activityClass, int iconRes, int labelRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(labelRes));
		// "duplicate" set to false asks the launcher not to add a second icon with the same name.
		shortcut.putExtra("duplicate", false);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		// activityClass must be the full class name; the package is always this app's own.
		intent.setComponent(new ComponentName(context.getPackageName(), activityClass));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}
}
