/*
 * Creates the link table that pairs channel ids with message ids, so one message can appear in
 * several channels and one channel can hold many messages. The composite primary key stores each
 * pair at most once, and both ids are NOT NULL.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * This table reflects the many-to-many relation between channels and messages.
 *
 */
public class ChannelsMessagesLinkTable {
	public static final String TABLE_NAME = "channels_messages_link";

	public static final String COL_CHANNEL_ID = "channelId";
	public static final String COL_MESSAGE_ID = "messageId";

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", ChannelsMessagesLinkTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ChannelsMessagesLinkTable.TABLE_NAME);
		sb.append("(");
		sb.append(COL_CHANNEL_ID).append(" VARCHAR(100) NOT NULL, ");
		sb.append(COL_MESSAGE_ID).append(" VARCHAR(100) NOT NULL, ");
		// The foreign keys point at channels.channelId and at the messageId column of a table
		// named messages. SQLite checks them only when foreign key enforcement is turned on for
		// the connection.
		sb.append("FOREIGN KEY"+ "(").append(COL_CHANNEL_ID).append(") REFERENCES ")
		  .append(ChannelsTable.TABLE_NAME).append("(").append(ChannelsTable.COL_CHANNEL_ID).append("), ");
		sb.append("FOREIGN KEY"+ "(").append(COL_MESSAGE_ID).append(") REFERENCES ")
		  .append("messages").append("(").append("messageId").append("), ");
		sb.append("PRIMARY KEY (").append(COL_CHANNEL_ID).append(",").append(COL_MESSAGE_ID).append(")");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
