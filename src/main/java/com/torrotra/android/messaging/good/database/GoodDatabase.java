/*
 * Adapts the library database to the app's ISQLiteDatabase interface so that shared schema and
 * data code can run against it. Most methods pass their arguments unchanged to the library call of
 * the same name. Only the two execSQL overloads and insertOrThrow catch the library's
 * SQLException, and they rethrow it wrapped in SymphonySQLException. The two conflict inserts both
 * call insertWithOnConflict and differ only in the mode constant they pass.
 */
package com.torrotra.android.messaging.good.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.solmetro.gd.database.SQLException;
import com.solmetro.gd.database.sqlite.SQLiteDatabase;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.SymphonySQLException;

/**
 * Wrapper class that delegates to com.solmetro.gd.database.sqlite.SQLiteDatabase.
 */
public class GoodDatabase implements ISQLiteDatabase {
  /**
   * Holds a reference, not a copy, so closing through this wrapper closes the same handle that the
   * helper or any other holder uses; being public and non-final, it can also be replaced from
   * outside.
   */
  public SQLiteDatabase database;

  public GoodDatabase(SQLiteDatabase database) {
    this.database = database;
  }

  @Override
  public void beginTransaction() {
    database.beginTransaction();
  }

  @Override
  public void close() {
    database.close();
  }

  @Override
  public int delete(String table, String whereClause, String[] whereArgs) {
    return database.delete(table, whereClause, whereArgs);
  }

  @Override
  public void endTransaction() {
    database.endTransaction();
  }

  @Override
  public void execSQL(String sql) throws SymphonySQLException {
    try {
      database.execSQL(sql);
    } catch (SQLException e) {
      // Callers see only SymphonySQLException, never the library type; the original exception is
      // passed to its constructor.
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
  public long insert(String table, String nullColumnHack, ContentValues values) {
    // Unlike insertOrThrow, this does no exception translation, and the library's return value
    // comes back as is.
    return database.insert(table, nullColumnHack, values);
  }

  @Override
  public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SymphonySQLException {
    try {
      return database.insertOrThrow(table, nullColumnHack, values);
    } catch (SQLException e) {
      throw new SymphonySQLException(e);
    }
  }

  /**
   * Identical to insertWithOnConflictReplace except for the mode constant.
   */
  @Override
  public long insertWithOnConflictIgnore(String table, String nullColumnHack, ContentValues values) {
    // 4: ignore on conflict
    return database.insertWithOnConflict(table, nullColumnHack, values, 4);
  }

  @Override
  public long insertWithOnConflictReplace(String table, String nullColumnHack, ContentValues values) {
    // 5: replace on conflict
    return database.insertWithOnConflict(table, nullColumnHack, values, 5);
  }

  @Override
  public boolean isOpen() {
    return database.isOpen();
  }

  /**
   * No limit argument is exposed. The caller owns the returned Cursor and must close it.
   */
  @Override
  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                      String having, String orderBy) {
    return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
  }

  @Override
  public Cursor rawQuery(String sql, String[] selectionArgs) {
    return database.rawQuery(sql, selectionArgs);
  }

  @Override
  public void setTransactionSuccessful() {
    database.setTransactionSuccessful();
  }

  @Override
  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    return database.update(table, values, whereClause, whereArgs);
  }
}
