package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing profanity filters, in order to flag messages as being too profane.
 */
public class ProfanityFilterTable implements ProfanityFilterColumns {

    /** Table name */
    public static final String TABLE_NAME = "profanity_filter";


    /**
     * Creates profanity filter table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert that omits id
        // receives the next integer automatically.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + "id"
                + " INTEGER PRIMARY KEY,"
                + "expression"
                + " TEXT, "
                + "mode"
                + " TEXT )";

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
        // Databases older than version 7 gain the table here. IF NOT EXISTS makes the call
        // harmless when the table is already present.
        if (version == 7) {
            createTable(database);
        }
    }
}
