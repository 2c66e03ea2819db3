/*
 * Creates customEntities, which stores one JSON text value per message keyed by messageId. upgrade
 * handles two versions. At 28 it creates a table with objectID as the key plus streamId, messageId
 * and json columns. At 39 it drops that table, losing every stored entity, and recreates it with
 * the current two-column layout.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

public class CustomEntitiesTable implements CustomEntitiesColumns {
	public static final String TABLE_NAME = "customEntities";

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLE_NAME);
		sb.append("(");
		sb.append("messageId").append(" varchar(100) primary key, ");
		sb.append("json").append(" text");
		sb.append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * Update database from older version.
	 *
	 */
	public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
	    // IF NOT EXISTS makes this step do nothing when a table of that name is already present.
	    if (oldVersion == 28) {
		    String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
		                 "(" +
		                 "objectID" + " varchar(100) primary key, " +
		                 "streamId" + " varchar(100), " +
		                 "messageId" + " varchar(100), " +
		                 "json" + " text" +
		                 ")";
		    db.execSQL(sql);
    	} else if (oldVersion == 39) {
		    // Delete all existing custom entities
		    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		    createTable(db);
	    }
	}
}
