/*
 * Stores one encryption key per pair of stream id and rotation id in the streamKeys table, and
 * creates, reads, writes and upgrades that table. The read methods look up a single key, all keys
 * of one stream, keys for many streams and rotation ids in one query, or a rotation id for a
 * stream. Each read turns rows into ContentKey objects through CursorConverter, or reads one
 * column. Read failures are logged and give back null or the rows read so far instead of throwing.
 * Writes go in one transaction and replace rows whose key pair already exists.
 */
package com.torrotra.android.core.api.schema;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Collections2;

import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.CursorConverter;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.CloseableUtils;
import com.torrotra.android.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class StreamKeysTable {

  public static final String TABLE_NAME = "streamKeys";

  public static final String COL_STREAM_ID = "streamId";

  public static final String COL_ROTATION_ID = "rotationId";

  public static final String COL_ENCRYPTION_KEY = "encryptionKey";

  public static void createTable(@NonNull ISQLiteDatabase db) {
    Timber.d("Create database table %s", TABLE_NAME);
    // The composite primary key allows many rotation ids per stream but only one key for each
    // pair; insertWrappedContentKeys depends on it for replacement.
    db.execSQL("CREATE TABLE IF NOT EXISTS streamKeys(streamId VARCHAR(1000), "
        + "rotationId int, encryptionKey varchar(4000), PRIMARY KEY (streamId, rotationId))");
  }

  @Nullable
  public static String getKeyForStream(@NonNull ISQLiteDatabase db, @NonNull String streamId, long streamRotationId) {
    String encryptionKey = null;
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT encryptionKey FROM streamKeys WHERE streamId = ? AND rotationId = ?",
          new String[]{streamId, String.valueOf(streamRotationId)});
      if (cursor.moveToFirst()) {
        encryptionKey = cursor.getString(0);
      }
    } catch (Exception e) {
      Timber.e(e, "Failed to get key for stream");
    } finally {
      CloseableUtils.closeQuietly(cursor);
    }
    return encryptionKey;
  }

  /**
   * A failure in db.query itself is outside the try and reaches the caller; a failure while
   * reading rows is logged and the keys read so far are returned.
   */
  public static Collection<ContentKey> getKeysForStream(@NonNull ISQLiteDatabase db, @NonNull String streamId) {
    @SuppressLint("Recycle")
    Cursor cursor = db.query(TABLE_NAME, null, COL_STREAM_ID + "=?", new String[]{streamId}, null, null, null);
    Collection<ContentKey> contentKeys = new ArrayList<>();
    try {
      while (cursor.moveToNext()) {
        contentKeys.add(CursorConverter.readContentKey(cursor));
      }
    } catch (Exception e) {
      Timber.e(e, "Failed getting keys for stream");
    } finally {
      CloseableUtils.closeQuietly(cursor);
    }
    return contentKeys;
  }

  /**
   * Builds one OR-joined WHERE clause with a group per input entry, so all pairs are fetched in a
   * single query. For two entries the text is "(streamId = 'a' AND rotationId IN (...)) OR
   * (streamId = 'b' AND rotationId IN (...)) OR 1 = 0"; an empty collection leaves "WHERE 1 = 0"
   * and an empty result.
   */
  public static Collection<ContentKey> getKeysForStreams(@NonNull ISQLiteDatabase db,
      @NonNull Collection<GetContentKeysObservable.StreamRotationIds> streamRotationIds) {
    StringBuilder query = new StringBuilder("SELECT * FROM ");
    query.append(TABLE_NAME);
    query.append(" WHERE ");

    for (GetContentKeysObservable.StreamRotationIds streamRotationInfo : streamRotationIds) {
      // Each rotation id becomes a decimal string, and whatever argumentReplacementsForList makes
      // of those strings is placed inside IN (...).
      String rotationIdsClause = DatabaseUtils.argumentReplacementsForList(
          Collections2.transform(
              streamRotationInfo.getRotationIds(),
              rotationId -> Long.toString(rotationId)
          )
      );
      // The stream column is matched against streamData.stream.threadId, which is written into the
      // SQL text, not bound.
      query.append(new StringBuilder("(")
          .append(COL_STREAM_ID).append(" = '")
          // quotes are doubled so the id cannot end the SQL literal early
          .append(String.valueOf(streamRotationInfo.streamData.stream.threadId).replace("'", "''"))
          .append("' AND ")
          .append(COL_ROTATION_ID).append(" IN (")
          .append(rotationIdsClause).append(")")
          .append(")")
          .append(" OR")
          .toString()
      );
    }
    // ends the trailing OR with a condition that never matches
    query.append(" 1 = 0");
    @SuppressLint("Recycle")
    Cursor cursor = null;
    Collection<ContentKey> contentKeys = new ArrayList<>();
    String rotationIdsClause = query.toString();
    try {
      // No bind arguments are passed, because every value is already in the query text.
      cursor = db.rawQuery(rotationIdsClause, null);
      while (cursor.moveToNext()) {
        contentKeys.add(CursorConverter.readContentKey(cursor));
      }
    } catch (Exception e) {
      Timber.e(e, "Failed getting keys for stream");
    } finally {
      CloseableUtils.closeQuietly(cursor);
    }
    return contentKeys;
  }

  @Nullable
  public static String getRotationIdForStream(@NonNull ISQLiteDatabase db, @NonNull String streamId) {
    String streamRotationId = null;
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT rotationId FROM streamKeys WHERE streamId = ?", new String[]{streamId});
      if (cursor.moveToFirst()) {
        streamRotationId = cursor.getString(0);
      }
    } catch (Exception e) {
      Timber.e(e, "Failed getting rotationId for stream");
    } finally {
      CloseableUtils.closeQuietly(cursor);
    }
    return streamRotationId;
  }

  public static void insertWrappedContentKeys(@NonNull ISQLiteDatabase db, @NonNull Collection<ContentKey> contentKeys) {
    db.beginTransaction();
    try {
      for (ContentKey contentKey : contentKeys) {
        // Keys with an empty or null wrapped key or stream id are skipped without error, so such
        // rows never reach the table.
        if (StringUtils.isNotEmpty(contentKey.wrappedContentKey) && StringUtils.isNotEmpty(contentKey.streamId)) {
          ContentValues values = new ContentValues();
          values.put(COL_STREAM_ID, contentKey.streamId);
          values.put(COL_ROTATION_ID, contentKey.rotationId);
          values.put(COL_ENCRYPTION_KEY, contentKey.wrappedContentKey);
          db.insertWithOnConflictReplace(TABLE_NAME, null, values);
        }
      }
      // Reached only when every insert has run; if any insert throws, the catch skips this mark
      // before endTransaction.
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Timber.e(e, "Error insertStreamKeys exception");
    } finally {
      db.endTransaction();
    }
  }

  public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
    Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
    // Only an old version of 6 does anything, adding the rotationId column; any other version
    // falls through with no change.
    switch (oldVersion) {
      case 6:
        DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_ROTATION_ID, "int");
        break;
    }
  }
}
