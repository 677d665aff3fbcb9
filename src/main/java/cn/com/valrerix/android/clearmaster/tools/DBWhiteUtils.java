/*
 * Stores cleaned leftover folders as (filepath, packagename) rows in a SQLite table. Each static
 * method opens its own helper, runs one insert, delete or query, and closes it. All three are
 * synchronized on the class, so calls from different threads do not overlap. The table has no key,
 * so the same folder can be stored more than once.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valrerix.android.clearmaster.bean.Whitelistdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Leftover folders already cleaned (absolute path and package); the leftover scan hides them.
 */
public class DBWhiteUtils extends SQLiteOpenHelper {
	private static final String DB_NAME = "cleanup_white.db";
	private static final String TABLE = "whitelist";

	private DBWhiteUtils(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (filepath TEXT, packagename TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized void Add(Context context, Whitelistdata data) {
		ContentValues values = new ContentValues();
		values.put("filepath", data.getFilepath());
		values.put("packagename", data.getPackagename());
		DBWhiteUtils helper = new DBWhiteUtils(context);
		// Each call adds a new row even when an equal one exists; getAllWhiteList then returns
		// both.
		helper.getWritableDatabase().insert(TABLE, null, values);
		helper.close();
	}

	public static synchronized void delete(Context context, String packageName) {
		DBWhiteUtils helper = new DBWhiteUtils(context);
		// Removes every folder recorded for the package at once; rows of other packages stay.
		helper.getWritableDatabase().delete(TABLE, "packagename=?", new String[] { packageName });
		helper.close();
	}

	public static synchronized List<Whitelistdata> getAllWhiteList(Context context) {
		List<Whitelistdata> list = new ArrayList<Whitelistdata>();
		DBWhiteUtils helper = new DBWhiteUtils(context);
		// Rows come in table order; an empty or new table gives an empty list, never null.
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "filepath", "packagename" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Whitelistdata data = new Whitelistdata();
				data.setFilepath(cursor.getString(0));
				data.setPackagename(cursor.getString(1));
				list.add(data);
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return list;
	}
}
