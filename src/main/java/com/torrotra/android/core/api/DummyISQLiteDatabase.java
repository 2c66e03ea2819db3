/*
 * Stands in for a database handle when none exists: every operation writes a remote log entry
 * naming the method along with the caller's stack, then returns a neutral value instead of
 * touching storage. Writes report zero rows or -1, isOpen reports false, and both read paths
 * return an empty cursor, so callers carry on without null checks. No state is kept between calls.
 */
package com.torrotra.android.core.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.SymphonySQLException;
import com.torrotra.android.logging.RemoteLogging;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * A pseudo-implementation of {@link ISQLiteDatabase} that handles situations
 * where the "real" database is null. For read operations (query, rawQuery),
 * mimic SQliteDatabase behavior by return statement with a dummy cursor that has no rows.
 *
 * For other type, a message will be logged when any of the methods is called
 * when the real db instance is null.
 */

public class DummyISQLiteDatabase implements ISQLiteDatabase {

    /**
     * The Throwable exists only to capture where the access came from and is never thrown; its
     * stack trace is rendered as text for the second placeholder, with methodName filling the
     * first.
     */
    public static void logNullDatabaseAccess(@NonNull String methodName) {
        RemoteLogging.log(
                "Attempted to access '%s()' on a null database: %s",
                methodName,
                ExceptionUtils.getStackTrace(new Throwable())
        );
    }

    @Override
    public void beginTransaction() {
        logNullDatabaseAccess("beginTransaction");
    }

    @Override
    public void close() {
        logNullDatabaseAccess("close");
    }

    @Override
    public int delete(@NonNull String table, String whereClause, String[] whereArgs) {
        logNullDatabaseAccess("delete");
        // Zero rows affected, the same count a real delete gives when nothing matches.
        return 0;
    }

    @Override
    public void endTransaction() {
        logNullDatabaseAccess("endTransaction");
    }

    @Override
    public void execSQL(String sql) throws SymphonySQLException {
        logNullDatabaseAccess("execSQL");
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SymphonySQLException {
        logNullDatabaseAccess("execSQL");
    }

    @Override
    public long insert(@NonNull String table, String nullColumnHack, ContentValues values) {
        logNullDatabaseAccess("insert");
        // -1 is the value SQLiteDatabase.insert uses to report a failed insert, unlike the 0
        // returned by the other insert variants here.
        return -1;
    }

    @Override
    public long insertOrThrow(@NonNull String table, String nullColumnHack, ContentValues values) throws SymphonySQLException {
        // Never throws despite the name. It returns 0 like the on-conflict insert variants.
        logNullDatabaseAccess("insertOrThrow");
        return 0;
    }

    @Override
    public long insertWithOnConflictIgnore(@NonNull String table, String nullColumnHack, @NonNull ContentValues values) {
        logNullDatabaseAccess("insertWithOnConflictIgnore");
        return 0;
    }

    @Override
    public long insertWithOnConflictReplace(@NonNull String table, String nullColumnHack, @NonNull ContentValues values) {
        logNullDatabaseAccess("insertWithOnConflictReplace");
        return 0;
    }

    @Override
    public boolean isOpen() {
        logNullDatabaseAccess("isOpen");
        // Reporting closed lets callers that check before use skip their work.
        return false;
    }

    /**
     * Reached from query and rawQuery after they log their own name, so each read produces two log
     * entries, the second named "dummyCursor".
     */
    @NonNull
    private Cursor getDummyCursor() {
        logNullDatabaseAccess("dummyCursor");
        // No columns and no rows: getCount() is 0 and moveToFirst() returns false, so a read loop
        // ends at once.
        return new MatrixCursor(new String [0]);
    }

    @NonNull
    @Override
    public Cursor query(@NonNull String table, @NonNull String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        logNullDatabaseAccess("query");
        return getDummyCursor();
    }

    @NonNull
    @Override
    public Cursor rawQuery(@NonNull String sql, @NonNull String[] selectionArgs) {
        logNullDatabaseAccess("rawQuery");
        return getDummyCursor();
    }

    @Override
    public void setTransactionSuccessful() {
        logNullDatabaseAccess("setTransactionSuccessful");
    }

    @Override
    public int update(@NonNull String table, @NonNull ContentValues values, String whereClause, String[] whereArgs) {
        logNullDatabaseAccess("update");
        return 0;
    }
}
