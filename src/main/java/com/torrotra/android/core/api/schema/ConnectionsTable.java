package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * This class provides an interface to the 'connections' database table.
 * This table contains the ingestion date and status of connections.
 *
 */
public class ConnectionsTable {
    public static final String TABLE_NAME = "connections";

    public static final String COL_USER_ID = "userId";
    public static final String COL_INGESTION_DATE = "ingestionDate";
    public static final String COL_STATUS = "status";

    /**
     * Creates the default table.
     *
     */
    public static void createTable(@NonNull ISQLiteDatabase db) {
        Timber.d("Create database table %s", ConnectionsTable.TABLE_NAME);
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(ConnectionsTable.TABLE_NAME);
        sb.append("(");
        // userId is the primary key, giving one row per connection.
        sb.append(COL_USER_ID).append(" VARCHAR(100) PRIMARY KEY, ");
        // "long long" contains no INT, so SQLite gives this column NUMERIC affinity. Integer dates
        // are still stored as integers.
        sb.append(COL_INGESTION_DATE).append(" long long, ");
        sb.append(COL_STATUS).append(" int");
        sb.append(")");
        db.execSQL(sb.toString());
    }
}
