/*
 * Holds one shared read-only handle on the rule database named by DbInitializer, so repeated
 * per-package lookups reuse a single connection. init must run before query. After close the
 * handle is null until init opens it again. All three methods are synchronized on the class, so
 * the handle is never swapped during a query.
 */
package cn.com.valrerix.android.clearmaster.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.bean.CacheRule;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;

/**
 * Cache-folder rules of one package, from the rule database. init opens it once, close closes it.
 */
public class CacheDb {
	private static SQLiteDatabase db;

	public static synchronized void init(Context context) {
		// Also reopens when the handle exists but was closed.
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(context.getDatabasePath(DbInitializer.DB_NAME).getPath(),
					null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	public static synchronized ArrayList<CacheRule> query(String packageName, int version) {
		ArrayList<CacheRule> rules = new ArrayList<CacheRule>();
		Cursor cursor = db.query(DbInitializer.CACHE_TABLE, new String[] { "package_names", "path",
				"name" }, "package_names=? AND version<=?",
				new String[] { packageName, String.valueOf(version) }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				rules.add(new CacheRule(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return rules;
	}

	public static synchronized void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
