package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing meetings associated to specific messages
 */
public class MessageMeetingsTable {

    /** Table name */
    public static final String TABLE_NAME = "message_meetings";

    /** Column name, message id */
    public static final String COL_MESSAGE_ID = "message_id";

    /** Column name, meeting id */
    public static final String COL_MEETING_ID = "meeting_id";


    /**
     * Creates the message meeting table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // message_id is the primary key, so a message maps to at most one meeting. One meeting_id
        // may still appear on many messages. These column names are snake_case, unlike most other
        // tables.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_MESSAGE_ID
                + " varchar(100) primary key, "
                + COL_MEETING_ID
                + " varchar(100)"
                + ")";
        database.execSQL(sql);
    }
}
