/*
 * Helpers for the app's encrypted SQLite database: they build SQL fragments, add columns without
 * failing the caller, and open or recreate the file "symphonyEncrypted.db" through
 * LocalSQLiteOpenHelper with SQLCipher hooks. openDatabase tries the standard hook first and
 * retries once with the migrate hook if any exception is thrown. createNewDatabase deletes the
 * file before opening it. Both return null instead of throwing when opening fails, so callers must
 * check the result.
 */
package com.torrotra.android.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.schema.LocalSQLiteOpenHelper;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.SymphonySQLException;
import com.torrotra.android.logging.RemoteLogging;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DatabaseUtils {

    public static void addColumnSafely(@NonNull ISQLiteDatabase database, @NonNull String table,
            @NonNull String column, @NonNull String type) {
        // Passing null means no DEFAULT clause is appended.
        addColumnSafely(database, table, column, type, null);
    }

    public static void addColumnSafely(@NonNull ISQLiteDatabase database, @NonNull String table,
            @NonNull String column, @NonNull String type, @Nullable String defaultValue) {
        try {
            // Names, type and default are inserted verbatim. For example, ("users", "age",
            // "INTEGER", "0") gives "ALTER TABLE users ADD COLUMN age INTEGER DEFAULT 0".
            String query = String.format("ALTER TABLE %s ADD COLUMN %s %s", table, column, type);
            if (defaultValue != null) {
                query = query + String.format(" DEFAULT %s", defaultValue);
            }
            database.execSQL(query);
        } catch (SymphonySQLException e) {
            Timber.w(e, "Could not add column %s to table %s.", column, table);
        }
    }

    @NonNull
    public static String makePlaceholders(int count) {
        // A count of 3 yields "?,?,?" and a count of 0 yields an empty string, so the caller must
        // supply exactly count bind arguments.
        return org.apache.commons.lang.StringUtils.join(Collections.nCopies(count, "?"), ",");
    }

    @NonNull
    public static String argumentReplacementsForList(@Nullable Collection<String> args) {
        // A null or empty collection returns "" without touching the escaper.
        if (CollectionUtils.isEmpty(args)) {
            return "";
        }

        List<String> escapesArgs = new ArrayList<>();
        for (String arg : args) {
            // sqlEscapeString wraps each value in single quotes and doubles embedded quotes, so
            // ["a", "b'c"] becomes 'a','b''c'.
            escapesArgs.add(android.database.DatabaseUtils.sqlEscapeString(arg));
        }
        return org.apache.commons.lang.StringUtils.join(escapesArgs, ",");
    }

    @Nullable
    public static ISQLiteDatabase openDatabase(@NonNull Context context, @NonNull String password,
            int databaseVersion) {
        // Stays null when both open attempts fail.
        ISQLiteDatabase database = null;
        Timber.d("Open database version %d", databaseVersion);
        try {
            final File databasePath = context.getDatabasePath("symphonyEncrypted.db");
            final LocalSQLiteOpenHelper openHelper =
                    new LocalSQLiteOpenHelper(context, databasePath.getAbsolutePath(),
                            null,
                            databaseVersion, new StandardPragmaHook());
            // Any exception here triggers the migrate retry, not only a cipher mismatch, and the
            // first exception itself is not logged.
            database = openHelper.getWritableDatabaseWrapper(password);
        } catch (Exception e) {
            // Opening with the standard settings failed; retry with a cipher migration
            Timber.d("Migrate and open database version %d", databaseVersion);
            try {
                final File databasePath =
                        context.getDatabasePath("symphonyEncrypted.db");
                final LocalSQLiteOpenHelper openHelper =
                        new LocalSQLiteOpenHelper(context, databasePath.getAbsolutePath(),
                                null,
                                databaseVersion, new MigratePragmaHook());
                // The same path and password are reused, and only the hook differs.
                database = openHelper.getWritableDatabaseWrapper(password);
            } catch (Exception migrateError) {
                Timber.e(migrateError, "Error while migrating and opening the database");
                // Only the second failure is reported remotely, after which null is returned.
                RemoteLogging.logException(migrateError);
            }
        }

        return database;
    }

    @Nullable
    public static ISQLiteDatabase createNewDatabase(@NonNull Context context,
            @NonNull String password, int databaseVersion) {
        Timber.d("Create new database version %d", databaseVersion);

        Timber.d("Delete database");
        // Deleting first discards any existing data, so the helper creates a fresh file at the
        // same path.
        FileUtils.deleteFileSafely(context.getDatabasePath("symphonyEncrypted.db"));

        try {
            final File databasePath = context.getDatabasePath("symphonyEncrypted.db");
            final LocalSQLiteOpenHelper openHelper =
                    new LocalSQLiteOpenHelper(context, databasePath.getAbsolutePath(), null,
                            databaseVersion, new StandardPragmaHook());
            return openHelper.getWritableDatabaseWrapper(password);
        } catch (Exception e) {
            Timber.e(e, "Error while creating the database");
            RemoteLogging.logException(e);
        }

        return null;
    }

    /**
     * preKey does nothing. postKey runs after the key is applied on each open and turns off
     * cipher_memory_security.
     */
    public static class StandardPragmaHook implements SQLiteDatabaseHook {

        @Override
        public void preKey(@NonNull SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void postKey(@NonNull SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("PRAGMA cipher_memory_security = OFF;");
        }
    }

    public static class MigratePragmaHook extends StandardPragmaHook {

        @Override
        public void postKey(@NonNull SQLiteDatabase sqLiteDatabase) {
            super.postKey(sqLiteDatabase);
            // cipher_migrate upgrades a file written with older SQLCipher settings so it can be
            // opened with the current ones.
            sqLiteDatabase.rawExecSQL("PRAGMA cipher_migrate");
        }
    }
}
