package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * This class provides an interface to the 'filters' database table.
 * This table contains the name and type of filters.
 *
 */
public class FiltersTable {
	public static final String TABLE_NAME = "filters";

	public static final String COL_FILTER_ID = "filterId";
	public static final String COL_NAME = "name";
	public static final String COL_TYPE = "type";

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", FiltersTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(FiltersTable.TABLE_NAME);
		sb.append("(");
		// filterId is the primary key, giving one row per filter. type is stored as an int.
		sb.append(COL_FILTER_ID).append(" varchar(100) primary key, ");
		sb.append(COL_NAME).append(" varchar(100), ");
		sb.append(COL_TYPE).append(" int");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
