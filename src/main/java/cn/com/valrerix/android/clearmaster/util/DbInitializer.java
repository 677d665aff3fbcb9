/*
 * Opens or creates the SQLite rule database at version 1. init forces creation by opening a
 * writable database and then closes the helper. onCreate runs only when the file did not exist,
 * and it builds both tables with the same four columns.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The rule database read by CacheDb and LeftoverDb. init() creates its two tables when they do not
 * exist yet; the rules are their rows. A rule applies from its version (BatteryUtils.getVersion)
 * on.
 */
public class DbInitializer extends SQLiteOpenHelper {
	public static final String DB_NAME = "clear_rules.db";
	/** Cache folders of installed apps. */
	public static final String CACHE_TABLE = "cache_rule";
	/** Folders that apps leave behind once removed. */
	public static final String LEFTOVER_TABLE = "leftover_rule";

	public DbInitializer(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public void init() {
		// Opening is what triggers onCreate; the handle is not kept.
		getWritableDatabase();
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CACHE_TABLE
				+ " (package_names TEXT, path TEXT, name TEXT, version INTEGER)");
		db.execSQL("CREATE TABLE " + LEFTOVER_TABLE
				+ " (package_names TEXT, path TEXT, name TEXT, version INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
