package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing user settings, such as which chat is currently open.
 */
public class SettingsTable {

    /** Table name */
    public static final String TABLE_NAME = "settings";

    /** Column name, user id */
    public static final String COL_USER_ID = "userId";

    /** Column name, stream id of the thread that user sees */
    public static final String COL_MY_CURRENT_THREAD_ID = "myCurrentThreadId";

    /** Column name, channel id of following channel in messaging server */
    public static final String COL_FOLLOWING_CHANNEL_ID = "followingChannelId";

    /** Column name, channel id of mentions channel in messaging server */
    public static final String COL_MENTIONS_CHANNEL_ID = "mentionsChannelId";

    /** Column name, current pod id */
    public static final String COL_POD_ID = "podId";


    /**
     * Create the settings table, which contains application settings data that should be persisted to disk.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // userId is the primary key, so each user has one settings row and several users' rows can
        // coexist. SQLite does not enforce the varchar lengths of 400 and 500. podId is stored as
        // an integer.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_USER_ID
                + " varchar(100) primary key, "
                + COL_MY_CURRENT_THREAD_ID
                + " varchar(400), "
                + COL_FOLLOWING_CHANNEL_ID
                + " varchar(500), "
                + COL_MENTIONS_CHANNEL_ID
                + " varchar(500), "
                + COL_POD_ID
                + " int)";

        database.execSQL(sql);
    }
}
