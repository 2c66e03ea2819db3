/*
 * Creates entityKey, a single-column table whose only column is also its primary key, so each key
 * value appears at most once. createTable is the only operation, and because it uses IF NOT
 * EXISTS, calling it again leaves the table as it is.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * The {@link EntityKeyTable} class stores the entity key.
 *
 */
public class EntityKeyTable {
	public static final String TABLE_NAME = "entityKey";

	public static final String COL_KEY = "key";

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", EntityKeyTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(EntityKeyTable.TABLE_NAME);
		sb.append("(");
		sb.append(COL_KEY).append(" VARCHAR(100) primary key");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
