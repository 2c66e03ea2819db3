/*
 * Creates the key/value table allKeys, where each key is unique and maps to one text value of up
 * to 4000 characters. createTable uses IF NOT EXISTS, so calling it again leaves an existing table
 * and its rows alone.
 */
package com.torrotra.android.core.api.schema;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

public class AllKeysTable {
	public static final String TABLE_NAME = "allKeys";

	public static final String COL_KEY = "key";
	public static final String COL_VALUE = "value";

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(ISQLiteDatabase db) {
		Timber.d("Create database table %s", AllKeysTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(AllKeysTable.TABLE_NAME);
		sb.append("(");
		// The primary key on key means a plain insert of an existing key conflicts rather than
		// adding a second row.
		sb.append(COL_KEY).append(" VARCHAR(100) primary key, ");
		sb.append(COL_VALUE).append(" VARCHAR(4000)");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
