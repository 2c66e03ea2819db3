/*
 * Defines the threads table: its column names, the full CREATE statement and two indexes. Each
 * later column addition is tied to one old schema version in upgrade. Other schema classes read
 * TABLE_NAME and COL_THREAD_ID from here, for example as the foreign key target of
 * threads_contacts_link. createTable already declares every column that upgrade can add, so a
 * fresh table and an upgraded one end up with the same columns.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

public class ThreadsTable {

  public static final String TABLE_NAME = "threads";

  public static final String COL_THREAD_ID = "threadId";

  public static final String COL_TITLE = "title";

  public static final String COL_USER_ID = "userId";

  public static final String COL_EMAIL = "email";

  public static final String COL_LAST_MESSAGE = "lastMessage";

  public static final String COL_LAST_MESSAGE_TIME = "lastMessageTime";

  public static final String COL_UNREAD_MESSAGES = "unreadMessages";

  public static final String COL_CLIENT_LAST_READ_TIME = "clientLastReadTime";

  public static final String COL_TYPE = "type";

  public static final String COL_USER_JOIN_DATE = "userJoinDate";

  public static final String COL_IMAGE_URL = "imageUrl";

  public static final String COL_ONLINE = "online";

  public static final String COL_IMAGE_URL_50 = "imageUrl50";

  public static final String COL_IMAGE_URL_150 = "imageUrl150";

  public static final String COL_IMAGE_URL_500 = "imageUrl500";

  public static final String COL_CREATED = "created";

  public static final String COL_LAST_MESSAGE_TYPED = "lastMessageTyped";

  public static final String COL_IS_OWNER = "isOwner";

  public static final String COL_IS_CRYPTO_FINISHED = "isCryptoFinished";

  public static final String COL_CREATION_DATE = "creationDate";

  public static final String COL_MEMBER_COUNT = "memberCount";

  public static final String COL_USER_SIGNATURE = "userSignature";

  public static final String COL_PUBLIC_ROOM = "publicRoom";

  public static final String COL_DISCOVERABLE = "discoverable";

  public static final String COL_CROSS_POD = "crossPod";

  public static final String COL_MEMBER_ADD_USER_ENABLED = "memberAddUserEnabled";

  public static final String COL_READ_ONLY = "readOnly";

  public static final String COL_ACTIVE = "active";

  public static final String COL_SCHEDULED_MEETING = "scheduledMeeting";

  public static final String COL_ROOM_DESCRIPTION = "roomDescription";

  /**
   * Added by upgrade for old version 8; the name matches the rotation id column of streamKeys, but
   * no key links the two tables.
   */
  public static final String COL_ROTATION_ID = "rotationId";

  public static final String COL_DISABLECOPY = "disableCopy";

  public static final String COL_MUTED = "muted";

  public static final String COL_MULTILATERAL_ROOM = "multiLateralRoom";

  public static final String INDEX_STREAM_NAME = "StreamNameIndex";

  public static final String INDEX_LAST_MESSAGE_TIME = "threads_lastMessageTime";

  /**
   * The "long long" type has none of the INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB
   * substrings that SQLite uses to choose a type affinity, so those columns get NUMERIC affinity.
   */
  public static void createTable(@NonNull ISQLiteDatabase db) {
    Timber.d("Create database table %s", TABLE_NAME);
    // unreadMessages defaults to 0, so rows inserted without that column count as having no unread
    // messages; every other column except threadId may be null.
    db.execSQL("CREATE TABLE IF NOT EXISTS "
        + TABLE_NAME
        + "("
        + COL_THREAD_ID + " varchar(100) primary key"
        + ", " + COL_TITLE + " varchar(100)"
        + ", " + COL_USER_ID + " varchar(200)"
        + ", " + COL_EMAIL + " varchar(200)"
        + ", " + COL_LAST_MESSAGE + " varchar(200)"
        + ", " + COL_LAST_MESSAGE_TIME + " long long"
        + ", " + COL_USER_JOIN_DATE + " long long"
        + ", " + COL_TYPE + " int"
        + ", " + COL_UNREAD_MESSAGES + " int DEFAULT 0"
        + ", " + COL_CLIENT_LAST_READ_TIME + " long long"
        + ", " + COL_IMAGE_URL + " varchar(1000)"
        + ", " + COL_IMAGE_URL_50 + " varchar(1000)"
        + ", " + COL_IMAGE_URL_150 + " varchar(1000)"
        + ", " + COL_IMAGE_URL_500 + " varchar(1000)"
        + ", " + COL_ONLINE + " int"
        + ", " + COL_CREATED + " varchar(30)"
        + ", " + COL_LAST_MESSAGE_TYPED + " varchar(1000)"
        + ", " + COL_IS_OWNER + " int"
        + ", " + COL_IS_CRYPTO_FINISHED + " int"
        + ", " + COL_CREATION_DATE + " long long"
        + ", " + COL_MEMBER_COUNT + " int"
        + ", " + COL_USER_SIGNATURE + " varchar(4000)"
        + ", " + COL_PUBLIC_ROOM + " int"
        + ", " + COL_DISCOVERABLE + " int"
        + ", " + COL_CROSS_POD + " int"
        + ", " + COL_MEMBER_ADD_USER_ENABLED + " int"
        + ", " + COL_READ_ONLY + " int"
        + ", " + COL_ACTIVE + " int"
        + ", " + COL_SCHEDULED_MEETING + " int"
        + ", " + COL_ROOM_DESCRIPTION + " varchar(2000)"
        + ", " + COL_ROTATION_ID + " int"
        + ", " + COL_DISABLECOPY + " int"
        + ", " + COL_MUTED + " int"
        + ", " + COL_MULTILATERAL_ROOM + " int"
        + ")");
    // Indexes lastMessageTime so that sorting or filtering threads by their latest message need
    // not scan the table.
    db.execSQL("CREATE INDEX IF NOT EXISTS " + INDEX_LAST_MESSAGE_TIME + " ON " + TABLE_NAME + "(" + COL_LAST_MESSAGE_TIME + ")");
    // A composite index on threadId and title; the name INDEX_STREAM_NAME refers to the title
    // column.
    db.execSQL("CREATE INDEX IF NOT EXISTS " + INDEX_STREAM_NAME + " ON threads(" + COL_THREAD_ID + "," + COL_TITLE + ")");
  }

  public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
    Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
    // Each call handles exactly one old version, and break stops it from running the later cases.
    // Versions 2, 8, 12, 23 and 35 each add one int column; every other value changes nothing.
    switch (oldVersion) {
      case 2:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_DISABLECOPY, "int");
        break;
      case 8:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_ROTATION_ID, "int");
        break;
      case 12:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_MUTED, "int");
        break;
      case 23:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_MULTILATERAL_ROOM, "int");
        break;
      case 35:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_SCHEDULED_MEETING, "int");
        break;
    }
  }
}
