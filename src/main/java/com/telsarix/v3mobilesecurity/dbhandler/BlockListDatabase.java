package com.telsarix.v3mobilesecurity.dbhandler;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telsarix.v3mobilesecurity.data.BlockedNumber;
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the call block list: type 2 rows are numbers, type 3 rows are prefixes.
 */
public class BlockListDatabase {
	private static final int TYPE_NUMBER = 2;
	private static final int TYPE_PREFIX = 3;

	private final SQLiteDatabase db = BlockDbUtils.getDatabase(V3MobileSecurityApp.Companion.getApp());

	public List<BlockedNumber> getBlockedNumbers(int type) {
		ArrayList<BlockedNumber> list = new ArrayList<>();
		try (Cursor c = db.query(BlockDbUtils.TABLE, new String[]{"_id", "type", "number"},
				"type=?", new String[]{String.valueOf(type)}, null, null, "_id")) {
			while (c.moveToNext()) {
				list.add(new BlockedNumber(c.getLong(0), c.getInt(1), c.getString(2)));
			}
		}
		return list;
	}

	public long countDirectNumbers() {
		return count(TYPE_NUMBER);
	}

	public long countPrefixes() {
		return count(TYPE_PREFIX);
	}

	private long count(int type) {
		return DatabaseUtils.queryNumEntries(db, BlockDbUtils.TABLE, "type=?", new String[]{String.valueOf(type)});
	}
}
