package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing rules groups for specific channels.
 */
public class RuleGroupsTable {

    /** Table name */
    public static final String TABLE_NAME = "ruleGroups";

    /** Column name, channel id */
    public static final String COL_CHANNEL_ID = "channelId";

    /** Column name, operator */
    public static final String COL_OPERATOR = "operator";


    /**
     * Creates the rule groups table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // channelId is the primary key, so each channel has at most one rule group. A second group
        // for the same channel conflicts with the first instead of adding a row.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_CHANNEL_ID
                + " VARCHAR(100) PRIMARY KEY, "
                + COL_OPERATOR
                + " int)";
        database.execSQL(sql);
    }

}
