/*
 * Creates the followers table, where each row pairs a user with one of their followers and both
 * ids reference contacts.userId. The composite primary key stores each follower relationship once,
 * and NOT NULL requires both sides to be set.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * This class provides an interface to the 'follower' database table.
 * Covers one having follower relationship.
 *
 */
public class FollowersTable {
	public static final String TABLE_NAME = "followers";

    public static final String COL_FOLLOWER_ID = "followerId";
	public static final String COL_USER_ID = "userId";

    // 'userId', 'followerId'

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", FollowersTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(FollowersTable.TABLE_NAME);
		sb.append("(");
		sb.append(COL_USER_ID).append(" VARCHAR(100) NOT NULL, ");
		sb.append(COL_FOLLOWER_ID).append(" VARCHAR(100) NOT NULL, ");
		// As with any SQLite foreign key, these references are checked only when foreign key
		// enforcement is on for the connection.
		sb.append("FOREIGN KEY"+ "(").append(COL_USER_ID).append(") REFERENCES ")
				.append(ContactsTable.TABLE_NAME).append("(").append(ContactsTable.COL_USER_ID).append("), ");
		sb.append("FOREIGN KEY"+ "(").append(COL_FOLLOWER_ID).append(") REFERENCES ")
				.append(ContactsTable.TABLE_NAME).append("(").append(ContactsTable.COL_USER_ID).append("), ");
		// With userId first in the key, lookups of all followers of one user can use the key's
		// index, but lookups by followerId alone cannot.
		sb.append("PRIMARY KEY (").append(COL_USER_ID).append(",").append(COL_FOLLOWER_ID).append(")");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
