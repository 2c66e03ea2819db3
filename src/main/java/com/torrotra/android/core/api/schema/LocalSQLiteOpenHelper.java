/*
 * Opens the app's SQLCipher database with a password and exposes it as ISQLiteDatabase through
 * LocalDatabase, a thin wrapper that passes each call to the SQLCipher database. SQLCipher's
 * create and upgrade callbacks wrap the database the same way and hand it to one shared
 * SQLiteOpenHelperBase, so the schema code works only against ISQLiteDatabase. Only execSQL and
 * insertOrThrow catch SQLException and rethrow it as SymphonySQLException. Every other wrapper
 * method has no catch, so its failures reach the caller as they are thrown.
 */
package com.torrotra.android.core.api.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.database.sqlite.SQLiteOpenHelperBase;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.SymphonySQLException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the app's own encrypted database (SQLCipher) and builds or upgrades its schema through
 * {@link SQLiteOpenHelperBase}.
 */
public class LocalSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * There is one instance per helper, and both onCreate and onUpgrade use it.
     */
    @NonNull
    public final SQLiteOpenHelperBase baseHelper = new SQLiteOpenHelperBase();

    public LocalSQLiteOpenHelper(@NonNull Context context, @NonNull String name,
                                 @Nullable SQLiteDatabase.CursorFactory factory, int version,
                                 @Nullable SQLiteDatabaseHook hook) {
        super(context, name, factory, version, hook);
        // SQLCipher's native libraries must be loaded before any database is opened. Loading them
        // here means getWritableDatabaseWrapper can be called right after construction.
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Opens (creating or upgrading when needed) the database with the password.
     */
    @NonNull
    public synchronized ISQLiteDatabase getWritableDatabaseWrapper(@NonNull String password) {
        // synchronized, so two threads on the same helper cannot open or upgrade the database at
        // the same time. Every call returns a new wrapper around the database that
        // getWritableDatabase hands back.
        return new LocalDatabase(getWritableDatabase(password));
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This wrapper exists only for the duration of the callback, and the schema code works on
        // the very database the open helper is creating.
        baseHelper.onCreate(new LocalDatabase(database));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both version numbers are passed through unchanged; for example, opening a version 3 file
        // with version 5 hands 3 and 5 to baseHelper.
        baseHelper.onUpgrade(new LocalDatabase(database), oldVersion, newVersion);
    }

    /**
     * {@link ISQLiteDatabase} over a SQLCipher database.
     */
    public static class LocalDatabase implements ISQLiteDatabase {

        /**
         * Public, so code holding a LocalDatabase can reach the SQLCipher database directly for
         * calls that ISQLiteDatabase does not offer.
         */
        @NonNull
        public final SQLiteDatabase database;

        public LocalDatabase(@NonNull SQLiteDatabase database) {
            this.database = database;
        }

        /**
         * Transaction calls follow the usual order: beginTransaction, the work,
         * setTransactionSuccessful, then endTransaction. Ending without marking success rolls the
         * work back.
         */
        @Override
        public void beginTransaction() {
            database.beginTransaction();
        }

        @Override
        public void close() {
            // Closes the SQLCipher database itself, not just this wrapper object.
            database.close();
        }

        @Override
        public int delete(@NonNull String table, String whereClause, String[] whereArgs) {
            // Returns the number of rows removed.
            return database.delete(table, whereClause, whereArgs);
        }

        @Override
        public void endTransaction() {
            database.endTransaction();
        }

        @Override
        public void execSQL(String sql) throws SymphonySQLException {
            // Only SQLException is caught, and it is handed to SymphonySQLException's constructor.
            // Callers see the type that this method declares.
            try {
                database.execSQL(sql);
            } catch (SQLException e) {
                throw new SymphonySQLException(e);
            }
        }

        @Override
        public void execSQL(String sql, Object[] bindArgs) throws SymphonySQLException {
            try {
                database.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                throw new SymphonySQLException(e);
            }
        }

        @Override
        public long insert(@NonNull String table, String nullColumnHack, ContentValues values) {
            // Returns the new row id, or -1 on error, without throwing; insertOrThrow below is the
            // variant that throws.
            return database.insert(table, nullColumnHack, values);
        }

        @Override
        public long insertOrThrow(@NonNull String table, String nullColumnHack, ContentValues values) throws SymphonySQLException {
            try {
                return database.insertOrThrow(table, nullColumnHack, values);
            } catch (SQLException e) {
                throw new SymphonySQLException(e);
            }
        }

        @Override
        public long insertWithOnConflictIgnore(@NonNull String table, String nullColumnHack, @NonNull ContentValues values) {
            // With CONFLICT_IGNORE, the existing row stays when a unique or primary key constraint
            // would be broken, and the call then returns -1.
            return database.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        @Override
        public long insertWithOnConflictReplace(@NonNull String table, String nullColumnHack, @NonNull ContentValues values) {
            // With CONFLICT_REPLACE, the conflicting row is deleted before the insert, so any
            // column missing from values takes its default instead of the old row's value.
            return database.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public boolean isOpen() {
            return database.isOpen();
        }

        @Override
        public Cursor query(@NonNull String table, @NonNull String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
            // The caller owns the returned Cursor and must close it.
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        @Override
        public Cursor rawQuery(@NonNull String sql, @NonNull String[] selectionArgs) {
            // selectionArgs are bound, in order, to the ? placeholders in sql.
            return database.rawQuery(sql, selectionArgs);
        }

        @Override
        public void setTransactionSuccessful() {
            database.setTransactionSuccessful();
        }

        @Override
        public int update(@NonNull String table, @NonNull ContentValues values, String whereClause, String[] whereArgs) {
            // Returns the number of rows changed; a null whereClause updates every row.
            return database.update(table, values, whereClause, whereArgs);
        }
    }
}
