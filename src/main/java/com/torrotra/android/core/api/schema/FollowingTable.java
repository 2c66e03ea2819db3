/*
 * Creates the following table, where each row pairs a user with one user they follow, mirroring
 * FollowersTable with followingId in place of followerId. Both columns are NOT NULL and reference
 * contacts.userId.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * This class provides an interface to the 'following' database table.
 * Covers one follow other relationship.
 *
 */
public class FollowingTable {
	public static final String TABLE_NAME = "following";

    public static final String COL_FOLLOWING_ID = "followingId";
	public static final String COL_USER_ID = "userId";

    // 'userId', 'followingId'

	/**
	 * Creates the default table.
	 *
	 */
	public static void createTable(@NonNull ISQLiteDatabase db) {
		Timber.d("Create database table %s", FollowingTable.TABLE_NAME);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(FollowingTable.TABLE_NAME);
		sb.append("(");
		sb.append(COL_USER_ID).append(" VARCHAR(100) NOT NULL, ");
		sb.append(COL_FOLLOWING_ID).append(" VARCHAR(100) NOT NULL, ");
		// SQLite checks these references only when foreign key enforcement is enabled on the
		// connection.
		sb.append("FOREIGN KEY"+ "(").append(COL_USER_ID).append(") REFERENCES ")
				.append(ContactsTable.TABLE_NAME).append("(").append(ContactsTable.COL_USER_ID).append("), ");
		sb.append("FOREIGN KEY"+ "(").append(COL_FOLLOWING_ID).append(") REFERENCES ")
				.append(ContactsTable.TABLE_NAME).append("(").append(ContactsTable.COL_USER_ID).append("), ");
		// With this composite key a user can follow many users, but each pair of userId and
		// followingId is stored once, and a plain duplicate insert conflicts.
		sb.append("PRIMARY KEY (").append(COL_USER_ID).append(",").append(COL_FOLLOWING_ID).append(")");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
