/*
 * Keeps the cache white list in a SQLite table of package names. Each static method opens its own
 * helper, does one query, insert or delete, and closes the helper again. All three are
 * synchronized on the class, so they never interleave within the process.
 */
package cn.com.valrerix.android.clearmaster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Cache white list: packages whose cache the scan keeps. One table of package names.
 */
public class AppCleaner extends SQLiteOpenHelper {
	private static final String DB_NAME = "cache_white.db";
	private static final String TABLE = "white_list";
	private static final String COLUMN = "package_name";

	/**
	 * Private: instances exist only inside the static methods, one per call.
	 */
	private AppCleaner(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key makes each package appear at most once.
		db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN + " TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized ArrayList<String> getWhiteList(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		AppCleaner helper = new AppCleaner(context);
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { COLUMN }, null,
				null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Rows come in table order; an empty table gives an empty list, never null.
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return list;
	}

	public static synchronized void addToWhiteList(Context context, String pkg) {
		ContentValues values = new ContentValues();
		values.put(COLUMN, pkg);
		AppCleaner helper = new AppCleaner(context);
		// CONFLICT_IGNORE turns adding a package already present into a no-op instead of an error.
		// For example, adding the same name twice leaves one row.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		helper.close();
	}

	public static synchronized void removeFromWhiteList(Context context, String pkg) {
		AppCleaner helper = new AppCleaner(context);
		// Deleting a name that is not in the table changes nothing.
		helper.getWritableDatabase().delete(TABLE, COLUMN + "=?", new String[] { pkg });
		helper.close();
	}
}
