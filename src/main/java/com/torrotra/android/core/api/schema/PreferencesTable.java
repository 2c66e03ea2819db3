package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing preferences for the core library.
 */
public class PreferencesTable {

    /** Table name */
    public static final String TABLE_NAME = "preferences";

    /** Column name, key */
    public static final String COL_KEY = "key";

    /** Column name, preference value which should be persisted */
    public static final String COL_VALUE = "value";


    /**
     * Create the preferences table, which contains preference data that should be persisted to disk.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // key is the primary key, so each key holds exactly one value. value is NOT NULL, so a
        // null cannot be stored; removing a preference takes a delete.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_KEY
                + " VARCHAR(100) primary key, "
                + COL_VALUE
                + " VARCHAR(1000) NOT NULL)";

        database.execSQL(sql);
    }
}
