/*
 * Opens the fixed database file, wraps it in GoodDatabase, and runs the shared helper's create or
 * upgrade step before storing the requested version.
 */
package com.torrotra.android.messaging.good.database;

import com.solmetro.gd.database.sqlite.SQLiteDatabase;
import com.torrotra.android.database.sqlite.SQLiteOpenHelperBase;
import com.torrotra.android.framework.ISQLiteDatabase;

public class DatabaseHelper {
  public static ISQLiteDatabase openOrCreateDatabase(boolean upgrade, int version) {
    SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase("symphony.db", null);
    SQLiteOpenHelperBase openHelper = new SQLiteOpenHelperBase();
    ISQLiteDatabase wrapper = new GoodDatabase(database);

    wrapper.execSQL("PRAGMA cipher_memory_security = OFF;");

    if (upgrade) {
      openHelper.onUpgrade(wrapper, database.getVersion(), version);
    } else {
      openHelper.onCreate(wrapper);
    }

    // Set only after create or upgrade returns, so a later upgrade call reads this as its old
    // version; if either step throws, the stored version is unchanged.
    database.setVersion(version);

    return wrapper;
  }
}
