package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing rich message data.
 */
public class RichMessageDataTable {

    /** Table name */
    public static final String TABLE_NAME = "rich_message_data";

    /** Index name */
    public static final String INDEX_RICH_MESSAGE_DATA_STREAM_MESSAGE = "RichMessageDataStreamMessageIndex";

    /** Column name, objectID */
    public static final String COL_OBJECT_ID = "objectID";

    /** Column name, stream id */
    public static final String COL_STREAM_ID = "streamId";

    /** Column name, message id */
    public static final String COL_MESSAGE_ID = "messageId";

    /** Column name, index */
    public static final String COL_IDX = "idx";

    /** Column name, message data */
    public static final String COL_MESSAGE_DATA = "messageData";

    /** Column name, title */
    public static final String COL_TITLE = "title";

    /** Column name, type */
    public static final String COL_TYPE = "type";


    /**
     * Create rich message data table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);

        // objectID is the primary key. SQLite does not enforce varchar lengths, so messageData can
        // hold more than 5000 characters.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_OBJECT_ID
                + " VARCHAR(100) primary key, "
                + COL_STREAM_ID
                + " varchar(100), "
                + COL_MESSAGE_ID
                + " varchar(100), "
                + COL_IDX
                + " int, "
                + COL_MESSAGE_DATA
                + " varchar(5000), "
                + COL_TITLE
                + " varchar(100), "
                + COL_TYPE
                + " varchar(100)"
                + ")";
        database.execSQL(sql);

        // The index allows at most one row per streamId, messageId and idx, so each position of a
        // message's data in a stream is stored once. A row with a NULL in any of the three columns
        // never conflicts.
        sql =
                "CREATE UNIQUE INDEX IF NOT EXISTS "
                        + INDEX_RICH_MESSAGE_DATA_STREAM_MESSAGE
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + COL_STREAM_ID
                        + ","
                        + COL_MESSAGE_ID
                        + ","
                        + COL_IDX
                        + ")";
        database.execSQL(sql);

        // The unique index leads with streamId, so it cannot serve lookups by messageId alone.
        // This separate index covers those.
        sql =
                "CREATE INDEX IF NOT EXISTS "
                        + "rich_message_data_messageid"
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + COL_MESSAGE_ID
                        + ")";
        database.execSQL(sql);
    }

    /**
     * Applies the changes of the given database version to this table.
     *
     * @param database the database
     * @param version the current version of the database.
     */
    public static void upgrade(@NonNull ISQLiteDatabase database, int version) {
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, version);

        // Databases created before version 25 gain the messageId index here. Its name and
        // definition match createTable, so both paths end with the same index.
        if (version == 25) {
            final String sql =
                    "CREATE INDEX IF NOT EXISTS "
                            + "rich_message_data_messageid"
                            + " ON "
                            + TABLE_NAME
                            + "("
                            + COL_MESSAGE_ID
                            + ")";

            database.execSQL(sql);
        }
    }
}
