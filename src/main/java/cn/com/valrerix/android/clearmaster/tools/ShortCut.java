/*
 * Builds a launcher intent for an activity of this package and broadcasts the install-shortcut
 * action with the app's name string and icon.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.clearmaster.R;

/**
 * Asks the launcher for a home-screen shortcut to one of the app's activities; the class name is
 * given relative to the package (".ClickShortCut").
 */
public class ShortCut {

	public static void CreateShortCut(Context context, String className) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// The class name is appended directly, so ".ClickShortCut" in package a.b gives
		// a.b.ClickShortCut; a name without the leading dot would fuse with the package name.
		shortcutIntent.setClassName(context, context.getPackageName() + className);
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.one_key_clear));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.shortcut_icon));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// Asks the launcher not to add a second copy when the shortcut already exists.
		intent.putExtra("duplicate", false);
		context.sendBroadcast(intent);
	}
}
