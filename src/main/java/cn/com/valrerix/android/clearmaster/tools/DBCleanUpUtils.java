/*
 * Loads every row of the softpath table of filepath.db as a SoftData with both app names, the
 * folder path and the package name. When the file does not exist yet, an empty list is returned
 * without opening anything. Otherwise the database is opened read-only for this call and closed
 * once the rows are read.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.clearmaster.bean.SoftData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the leftover rules of filepath.db (copied from the assets by SoftAnalysis.copyDB, replaced
 * by UpSqliteByCloud). Table softpath: one row per folder an app leaves on the SD card, the path
 * relative to the SD root ("/name").
 */
public class DBCleanUpUtils {
	private static final String DBNAME = "filepath.db";

	public static List<SoftData> get(Context context) {
		List<SoftData> list = new ArrayList<SoftData>();
		File file = context.getDatabasePath(DBNAME);
		if (!file.exists()) {
			return list;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Columns are read by position, so the order in this SELECT must match the getString
		// indexes below.
		Cursor cursor = db.rawQuery(
				"SELECT softchinesename, softenglishname, filepath, apkname FROM softpath", null);
		try {
			while (cursor.moveToNext()) {
				SoftData data = new SoftData();
				data.setSoftChinesename(cursor.getString(0));
				data.setSoftEnglishname(cursor.getString(1));
				data.setFilepath(cursor.getString(2));
				data.setApkname(cursor.getString(3));
				list.add(data);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}
}
