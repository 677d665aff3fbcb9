/*
 * Stores the bytes cleaned per day in a SQLite table keyed by the date string. Every public call
 * opens the database, does one read or write, and closes the helper before returning, so one
 * instance can be reused. insert and update do not check for an existing row; the caller picks
 * which one fits.
 */
package cn.com.valrerix.android.clearmaster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valrerix.android.clearmaster.model.DailyRecord;

/**
 * Daily clean history: one row per day with the bytes cleaned that day.
 */
public class HistoryDao extends SQLiteOpenHelper {
	public static final String DB_NAME = "clear_history.db";
	public static final String TABLE = "history";

	public HistoryDao(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The date is the primary key, so each day has at most one row. A second insert for the
		// same date fails, and SQLiteDatabase.insert then returns -1 instead of throwing.
		db.execSQL("CREATE TABLE " + TABLE + " (date TEXT PRIMARY KEY, bytes INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 0 when the day has no row.
	 */
	public long getBytesOn(String date) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "bytes" }, "date=?",
				new String[] { date }, null, null, null);
		try {
			// The value is taken from the cursor before the finally block closes it.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
			close();
		}
	}

	public void insert(DailyRecord record) {
		getWritableDatabase().insert(TABLE, null, values(record));
		close();
	}

	public void update(DailyRecord record) {
		getWritableDatabase().update(TABLE, values(record), "date=?",
				new String[] { record.getDate() });
		close();
	}

	private static ContentValues values(DailyRecord record) {
		ContentValues values = new ContentValues();
		values.put("date", record.getDate());
		values.put("bytes", record.getBytes());
		return values;
	}
}
