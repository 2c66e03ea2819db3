package com.torrotra.android.database.sqlite;

import androidx.annotation.NonNull;

import app.database.migration.DatabaseMigrationAction;

import com.torrotra.android.framework.ISQLiteDatabase;

import m.d_2;
import m.m_2;

/**
 * One step of the upgrade chain. onUpgrade runs the migration registered under version to reach
 * that schema version.
 */
public abstract class SQLiteMigration {

    /**
     * The schema version this step produces.
     */
    public final int version;

    public SQLiteMigration(final int version) {
        this.version = version;
    }

    /**
     * Execute migration
     * @param database database to migrate
     * @return task that runs the migration, may emit error
     */
    public d_2 execute(@NonNull final ISQLiteDatabase database) {
        return d_2.e(new m_2(new DatabaseMigrationAction(this, database)));
    }

    /**
     * Method to migrate database
     * @param database database to migrate
     * @param oldVersion version handed to the table upgrades
     */
    public abstract void migrate(@NonNull final ISQLiteDatabase database, final int oldVersion);
}
