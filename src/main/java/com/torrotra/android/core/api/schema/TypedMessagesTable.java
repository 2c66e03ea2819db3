/*
 * Keeps at most one typed message per thread, with an optional original message id. Two DDL column
 * strings are built from the column names: the original pair and the latest set with one more
 * column. Fresh databases are created with the latest set. Upgrading from version 11 creates the
 * two-column table, and upgrading from version 32 adds the third column.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

public class TypedMessagesTable {

  /**
   * These fields are not final, and the two DDL strings are built from the column names once, when
   * the class is initialised, so reassigning a column name later would not change them.
   */
  public static String TABLE_NAME = "typedmessages";

  public static String COL_THREAD_ID = "threadId";

  public static String COL_TYPED_MESSAGE = "typedMessage";

  public static String COL_ORIGINAL_MESSAGE_ID = "orginalMessageId";

  /**
   * threadId is the primary key, which limits the table to one typed message per thread.
   */
  public static String COLUMNS_DDL_ORIGINAL = COL_THREAD_ID + " varchar(100) primary key, "
      + COL_TYPED_MESSAGE + " varchar(100)";

  public static String COLUMNS_DDL_LATEST = COLUMNS_DDL_ORIGINAL + ", "
      + COL_ORIGINAL_MESSAGE_ID + " varchar(100)";

  public static void createTable(@NonNull ISQLiteDatabase db) {
    Timber.d("Create database table %s", TABLE_NAME);
    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COLUMNS_DDL_LATEST + ")");
  }

  public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
    Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
    switch (oldVersion) {
      // Creates the table with only the original columns, so that the case for old version 32 can
      // add originalMessageId through its own step.
      case 11:
        db.execSQL(new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ")
            .append(TABLE_NAME)
            .append("(")
            .append(COLUMNS_DDL_ORIGINAL)
            .append(")")
            .toString()
        );
        break;
      case 32:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_ORIGINAL_MESSAGE_ID, "varchar(100)");
        break;
    }
  }
}
