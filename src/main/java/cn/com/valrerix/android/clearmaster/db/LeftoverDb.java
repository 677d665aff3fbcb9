/*
 * Reads all leftover-folder rules up to a given rule version from the rule database named by
 * DbInitializer. Unlike CacheDb, it opens its own read-only connection for each call and closes it
 * once the rows are read, so it needs no init step.
 */
package cn.com.valrerix.android.clearmaster.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.bean.CacheRule;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;

/**
 * Leftover-folder rules from the rule database.
 */
public class LeftoverDb {

	public static ArrayList<CacheRule> getLeftoverList(Context context, int version) {
		ArrayList<CacheRule> rules = new ArrayList<CacheRule>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DbInitializer.DB_NAME)
				.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.query(DbInitializer.LEFTOVER_TABLE, new String[] { "package_names", "path",
				"name" }, "version<=?", new String[] { String.valueOf(version) }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				rules.add(new CacheRule(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return rules;
	}
}
