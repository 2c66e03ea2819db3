/*
 * Creates the channels table, one row per channel keyed by channelId, holding its name, creator,
 * creation date and its editable and searchable flags. userId is declared as a foreign key into
 * the contacts table, using ContactsTable's constants for the table and column names. There is no
 * upgrade step, so createTable alone defines the table's shape.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * This class provides an interface to the 'channels' database table.
 * This table contains the name and other data of channels.
 *
 */
public class ChannelsTable {
	public static final String TABLE_NAME = "channels";

	public static final String COL_CHANNEL_ID = "channelId";
	public static final String COL_USER_ID = "userId";
	public static final String COL_NAME = "name";
	public static final String COL_CREATION_DATE = "creationDate";
	public static final String COL_EDITABLE = "editable";
	public static final String COL_CREATOR_NAME = "creatorName";
	public static final String COL_CREATOR_ID = "creatorId";
    public static final String COL_SEARCHABLE = "searchable";

    // 'channelId', 'userId', 'creationDate', 'editable', 'name', 'creatorName', 'creatorId', 'searchable'

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", ChannelsTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ChannelsTable.TABLE_NAME);
		sb.append("(");
		// channelId is also the target of the foreign key declared in channels_messages_link.
		sb.append(COL_CHANNEL_ID).append(" VARCHAR(100) PRIMARY KEY, ");
		sb.append(COL_USER_ID).append(" VARCHAR(100), ");
		sb.append(COL_CREATION_DATE).append(" int, ");
		sb.append(COL_EDITABLE).append(" int, ");
		sb.append(COL_NAME).append(" VARCHAR(100), ");
		sb.append(COL_CREATOR_NAME).append(" VARCHAR(100), ");
        sb.append(COL_CREATOR_ID).append(" VARCHAR(100), ");
		sb.append(COL_SEARCHABLE).append(" int, ");
		// The column list before this ends with a comma because this constraint follows it, and
		// the constraint itself is the last item before the closing parenthesis.
		sb.append("FOREIGN KEY"+ "(").append(COL_USER_ID).append(") REFERENCES ")
		  .append(ContactsTable.TABLE_NAME).append("(").append(ContactsTable.COL_USER_ID).append(")");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
