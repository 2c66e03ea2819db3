/*
 * Links threads to contacts in a many-to-many table, with a flag for whether the contact owns the
 * thread. Rows point by foreign key at threads.threadId and contacts.userId. Creation also adds an
 * index on threadId, and upgrade adds the isOwner column for old version 3.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

public class ThreadsContactsLinkTable {

  public static final String TABLE_NAME = "threads_contacts_link";

  public static final String COL_THREAD_ID = "threadId";

  public static final String COL_CONTACT_ID = "contactId";

  public static final String COL_IS_OWNER = "isOwner";

  public static final String INDEX_THREADS_CONTACTS_LINK_THREAD_ID = "threads_contacts_link_threadid";

  public static void createTable(@NonNull ISQLiteDatabase db) {
    Timber.d("Create database table %s", TABLE_NAME);
    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
        + COL_THREAD_ID + " VARCHAR(100) NOT NULL"
        + ", " + COL_CONTACT_ID + " VARCHAR(100) NOT NULL"
        + ", " + COL_IS_OWNER + " int"
        + ", FOREIGN KEY(" + COL_THREAD_ID + ") REFERENCES " + ThreadsTable.TABLE_NAME + "(" + ThreadsTable.COL_THREAD_ID + ")"
        + ", FOREIGN KEY(" + COL_CONTACT_ID + ") REFERENCES contacts(userId)"
        + ", PRIMARY KEY (" + COL_CONTACT_ID + "," + COL_THREAD_ID + ")"
        + ")");
    // The primary key starts with contactId, so this separate index serves lookups by threadId
    // alone.
    db.execSQL("CREATE INDEX IF NOT EXISTS " + INDEX_THREADS_CONTACTS_LINK_THREAD_ID + " on " + TABLE_NAME + "(" + COL_THREAD_ID + ")");
  }

  public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
    Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
    // Only old version 3 adds isOwner; createTable already includes it, so new databases need no
    // upgrade.
    switch (oldVersion) {
      case 3:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_IS_OWNER, "int");
        break;
    }
  }
}
