/*
 * Lists the database calls the store makes, so the store can run against any database that
 * implements them. Only the two execSQL methods and insertOrThrow declare the unchecked
 * SymphonySQLException; the other methods declare no exception.
 */
package com.torrotra.android.framework;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

/**
 * The subset of android.database.sqlite.SQLiteDatabase that the app's legacy store uses, so an
 * implementation can wrap the platform's or a container's database.
 */
public interface ISQLiteDatabase {

    /**
     * Opens a transaction that endTransaction closes. As on the platform database, work is kept
     * only if setTransactionSuccessful is called before endTransaction.
     */
    void beginTransaction();

    void close();

    int delete(@NonNull String table, String whereClause, String[] whereArgs);

    void endTransaction();

    void execSQL(String sql) throws SymphonySQLException;

    void execSQL(String sql, Object[] bindArgs) throws SymphonySQLException;

    long insert(@NonNull String table, String nullColumnHack, ContentValues values);

    long insertOrThrow(@NonNull String table, String nullColumnHack, ContentValues values) throws SymphonySQLException;

    long insertWithOnConflictIgnore(@NonNull String table, String nullColumnHack, @NonNull ContentValues values);

    long insertWithOnConflictReplace(@NonNull String table, String nullColumnHack, @NonNull ContentValues values);

    boolean isOpen();

    /**
     * The selection, group, having and order clauses may be null, but the column list may not.
     */
    Cursor query(@NonNull String table, @NonNull String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    Cursor rawQuery(@NonNull String sql, @NonNull String[] selectionArgs);

    void setTransactionSuccessful();

    int update(@NonNull String table, @NonNull ContentValues values, String whereClause, String[] whereArgs);
}
