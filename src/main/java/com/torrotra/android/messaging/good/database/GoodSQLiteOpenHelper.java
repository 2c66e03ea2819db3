/*
 * Subclasses the library open helper so that its create and upgrade callbacks run the shared
 * schema logic in SQLiteOpenHelperBase through a GoodDatabase wrapper. getWritableDatabaseWrapper
 * gives other callers the same kind of wrapper, so they work with ISQLiteDatabase rather than the
 * library type.
 */
package com.torrotra.android.messaging.good.database;

import android.content.Context;

import com.solmetro.gd.database.sqlite.DatabaseErrorHandler;
import com.solmetro.gd.database.sqlite.SQLiteDatabase;
import com.solmetro.gd.database.sqlite.SQLiteOpenHelper;
import com.torrotra.android.database.sqlite.SQLiteOpenHelperBase;
import com.torrotra.android.framework.ISQLiteDatabase;

/**
 * Wrapper class that delegates to com.solmetro.gd.database.sqlite.SQLiteOpenHelper.
 */
public class GoodSQLiteOpenHelper extends SQLiteOpenHelper {
  /**
   * Null until onCreate or onUpgrade runs. Each callback replaces it with a new instance, so no
   * helper state carries over between callbacks.
   */
  public SQLiteOpenHelperBase baseHelper;

  public GoodSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  public GoodSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
    super(context, name, factory, version, errorHandler);
  }

  /**
   * Synchronized on the helper. Each call builds a new wrapper around the handle that
   * getWritableDatabase returns, so wrappers are never reused.
   */
  public synchronized ISQLiteDatabase getWritableDatabaseWrapper() {
    SQLiteDatabase database = this.getWritableDatabase();
    GoodDatabase databaseWrapper = new GoodDatabase(database);
    return databaseWrapper;
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // Wraps the handle passed to the callback itself, without calling getWritableDatabase.
    GoodDatabase databaseWrapper = new GoodDatabase(database);
    baseHelper = new SQLiteOpenHelperBase();
    baseHelper.onCreate(databaseWrapper);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    GoodDatabase databaseWrapper = new GoodDatabase(database);
    baseHelper = new SQLiteOpenHelperBase();
    baseHelper.onUpgrade(databaseWrapper, oldVersion, newVersion);
  }
}
