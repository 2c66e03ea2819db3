/*
 * Creates the user_channels table, which links user ids to channel ids. The composite primary key
 * keeps each pair unique while a user can have many channels.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

public class UserChannelsTable {

  public static final String TABLE_NAME = "user_channels";

  public static final String COL_USER_ID = "userId";

  public static final String COL_CHANNEL_ID = "channelId";

  public static void createTable(@NonNull ISQLiteDatabase db) {

    Timber.d("Create database table %s", TABLE_NAME);

    // Both columns form the key, so inserting the same pair twice is rejected by the constraint.
    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
        + COL_USER_ID + " VARCHAR(100), "
        + COL_CHANNEL_ID + " VARCHAR(100), "
        + "PRIMARY KEY(" + COL_USER_ID + "," + COL_CHANNEL_ID + ")"
        + ")");
  }
}
