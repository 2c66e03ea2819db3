/*
 * Forwards every ISQLiteDatabase call to whichever database is currently held in an
 * AtomicReference, so the target can be swapped while other threads keep calling. Until set is
 * first called, calls go to a DummyISQLiteDatabase. Each call reads the reference once, so a call
 * already in progress finishes on the database it started with. close swaps the dummy back in and
 * closes the database that was removed.
 */
package com.torrotra.android.core.api;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.SymphonySQLException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A wrapper for ISQLiteDatabase allowing safe replacement of the database reference while other
 * threads may be running.
 */
public class AtomicSQLiteDatabase implements ISQLiteDatabase {

    /**
     * Starts with a dummy so calls made before set never hit a null reference.
     */
    public final AtomicReference<ISQLiteDatabase> databaseRef = new AtomicReference<>(new DummyISQLiteDatabase());


    public void set(@NonNull ISQLiteDatabase newDb) {
        databaseRef.set(newDb);
    }

    @VisibleForTesting
    public ISQLiteDatabase get() {
        return databaseRef.get();
    }

    /**
     * Every transaction method re-reads the reference, so if set runs between beginTransaction and
     * endTransaction, the end goes to the new database.
     */
    @Override
    public void beginTransaction() {
        get().beginTransaction();
    }

    @Override
    public void close() {
        // The swap and the read are one atomic step, so two concurrent close calls can't both
        // close the same database.
        ISQLiteDatabase oldDb = databaseRef.getAndSet(new DummyISQLiteDatabase());
        // Only the removed database is closed; later calls go to the fresh dummy.
        oldDb.close();
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return get().delete(table, whereClause, whereArgs);
    }

    @Override
    public void endTransaction() {
        get().endTransaction();
    }

    @Override
    public void execSQL(String sql) throws SymphonySQLException {
        get().execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SymphonySQLException {
        get().execSQL(sql, bindArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return get().insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack,
                              ContentValues values) throws SymphonySQLException {
        return get().insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflictIgnore(String table, String nullColumnHack, ContentValues values) {
        return get().insertWithOnConflictIgnore(table, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflictReplace(String table, String nullColumnHack, ContentValues values) {
        return get().insertWithOnConflictReplace(table, nullColumnHack, values);
    }

    @Override
    public boolean isOpen() {
        // After close this reports the dummy's state, not the closed database's.
        return get().isOpen();
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return get().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return get().rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        get().setTransactionSuccessful();
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return get().update(table, values, whereClause, whereArgs);
    }
}
