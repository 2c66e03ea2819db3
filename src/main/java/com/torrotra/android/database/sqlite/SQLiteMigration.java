package com.torrotra.android.database.sqlite;

import androidx.annotation.NonNull;

import app.database.migration.DatabaseMigrationAction;

import com.torrotra.android.framework.ISQLiteDatabase;

import rx.Completable;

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
    public Completable execute(@NonNull final ISQLiteDatabase database) {
        return Completable.fromAction(new DatabaseMigrationAction(this, database));

    }

    /**
     * Method to migrate database
     * @param database database to migrate
     * @param oldVersion version handed to the table upgrades
     */
    public abstract void migrate(@NonNull final ISQLiteDatabase database, final int oldVersion);
}
