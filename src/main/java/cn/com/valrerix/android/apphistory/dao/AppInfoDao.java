/*
 * SQLite store of app history in apphistory.db at schema version 1. saveBean writes a full row per
 * package, updateType changes only the type of an existing row, and getAllAppInfo reads rows back
 * into AppInfo objects keyed by package. The question_num and answer_num counters are read here,
 * but none of these methods writes them.
 */
package cn.com.valrerix.android.apphistory.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import cn.com.valrerix.android.apphistory.model.AppInfo;
import cn.com.valrerix.android.util.Constant;

/** The app history table (one row per package), kept by the install/uninstall receiver. */
public class AppInfoDao extends SQLiteOpenHelper {
	/**
	 * pkg is the primary key, so each package has at most one row.
	 */
	static final String TABLE = "app_info";

	public AppInfoDao(Context context) {
		super(context, "apphistory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// question_num and answer_num start at 0 because saveBean never supplies them.
		db.execSQL("CREATE TABLE " + TABLE + " (pkg TEXT PRIMARY KEY, name TEXT, version_code INTEGER,"
				+ " version_name TEXT, type INTEGER, status INTEGER, time INTEGER,"
				+ " question_num INTEGER DEFAULT 0, answer_num INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves an installed app, replacing an earlier row of the same package. */
	public void saveBean(AppInfo info) {
		ContentValues values = new ContentValues();
		values.put("pkg", info.getPkg());
		values.put("name", info.getName());
		values.put("version_code", info.getVersion_code());
		values.put("version_name", info.getVersion_name());
		values.put("type", info.getType());
		values.put("status", info.getStatus());
		values.put("time", info.getTime());
		// CONFLICT_REPLACE deletes the old row with the same pkg before inserting. Columns left
		// out here, the two counters, therefore fall back to their default of 0.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Sets the type (installed / uninstalled) of the package's row. */
	public void updateType(AppInfo info) {
		ContentValues values = new ContentValues();
		values.put("type", info.getType());
		// Changes only existing rows; for a package that was never saved, the update matches
		// nothing and no row is created.
		getWritableDatabase().update(TABLE, values, "pkg = ?", new String[] { info.getPkg() });
	}

	/** Rows of the given type by package name; Constant.TYPE_SYSTEM asks for every row. */
	public Map<String, AppInfo> getAllAppInfo(int type) {
		Map<String, AppInfo> map = new HashMap<String, AppInfo>();
		// Example: a type equal to Constant.TYPE_SYSTEM returns all rows, whatever type they
		// store; any other value returns only rows whose type column equals it.
		Cursor cursor = type == Constant.TYPE_SYSTEM
				? getReadableDatabase().query(TABLE, null, null, null, null, null, null)
				: getReadableDatabase().query(TABLE, null, "type = ?", new String[] { String.valueOf(type) }, null, null, null);
		try {
			// getColumnIndexOrThrow throws if a column is missing, and the finally block still
			// closes the cursor.
			while (cursor.moveToNext()) {
				AppInfo info = new AppInfo();
				info.setPkg(cursor.getString(cursor.getColumnIndexOrThrow("pkg")));
				info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				info.setVersion_code(cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
				info.setVersion_name(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
				info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				info.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
				info.setQuestionNum(cursor.getInt(cursor.getColumnIndexOrThrow("question_num")));
				info.setAnswernum(cursor.getInt(cursor.getColumnIndexOrThrow("answer_num")));
				// Keys cannot collide because pkg is unique in the table.
				map.put(info.getPkg(), info);
			}
		} finally {
			cursor.close();
		}
		return map;
	}
}
