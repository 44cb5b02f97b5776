package com.telsarix.v3mobilesecurity.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one open call block list database; screens close it when they finish.
 */
public final class BlockDbUtils {
	static final String TABLE = "blocklist";

	private static SQLiteOpenHelper helper;

	private BlockDbUtils() {
	}

	static synchronized SQLiteDatabase getDatabase(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "blocklist.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE
							+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, number TEXT NOT NULL)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	public static synchronized void closeDatabase(Context context) {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
