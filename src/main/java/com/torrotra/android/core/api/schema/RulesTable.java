package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing rules data for specific channels
 */
public class RulesTable {

    /** Table name */
    public static final String TABLE_NAME = "rules";

    /** Column name, channel id */
    public static final String COL_CHANNEL_ID = "channelId";

    /** Column name, connector */
    public static final String COL_CONNECTOR = "connector";

    /** Column name, rule creation date */
    public static final String COL_CREATION_DATE = "creationDate";

    /** Column name, definition type */
    public static final String COL_DEFINITION_TYPE = "definitionType";

    /** Column name, rule identifier */
    public static final String COL_IDENTIFIER = "identifier";

    /** Column name, rule text */
    public static final String COL_TEXT = "text";

    /** Column name, rule type */
    public static final String COL_TYPE = "type";


    /**
     * Creates the rules table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // The key spans channelId, identifier and connector. The same identifier may repeat across
        // channels or connectors, but only once per combination. creationDate uses INTEGER
        // affinity, which stores up to 64 bits, so millisecond timestamps fit.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_CHANNEL_ID
                + " VARCHAR(100), "
                + COL_CONNECTOR
                + " int, "
                + COL_CREATION_DATE
                + " int, "
                + COL_DEFINITION_TYPE
                + " int, "
                + COL_IDENTIFIER
                + " VARCHAR(100), "
                + COL_TEXT
                + " VARCHAR(100), "
                + COL_TYPE
                + " VARCHAR(100), PRIMARY KEY("
                + COL_CHANNEL_ID
                + ","
                + COL_IDENTIFIER
                + ","
                + COL_CONNECTOR
                + "))";
        database.execSQL(sql);
    }

}
