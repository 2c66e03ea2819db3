/*
 * Creates a table of unwrapped account keys, one per rotation id. The int rotationId column is the
 * primary key, so a second key for the same rotation cannot be stored as another row.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

public class UnwrappedAccountKeysTable {

  public static final String TABLE_NAME = "unwrapped_account_keys";

  public static final String COL_UNWRAPPED_ACCOUNT_KEY = "unwrapped_account_key";

  public static final String COL_ROTATION_ID = "rotationId";

  public static void createTable(@NonNull ISQLiteDatabase db) {

    Timber.d("Create database table %s", TABLE_NAME);

    // The key column is declared before the key, but rotationId alone is the primary key.
    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
        + COL_UNWRAPPED_ACCOUNT_KEY + " varchar(1000), "
        + COL_ROTATION_ID + " int primary key"
        + ")");
  }
}
