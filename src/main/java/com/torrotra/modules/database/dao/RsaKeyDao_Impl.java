/*
 * Stores and reads RsaKey entities in the `rsa_key` table through Room, with each write exposed as
 * a suspend function that runs through CoroutinesRoom.execute. The constructor builds three
 * statement adapters (insert, delete, update) on the given database, and every write method runs
 * one of them inside an explicit begin/commit/end transaction. A single OffsetDateTimeConverter
 * turns the last-update datetime into text when binding and back when reading, so both directions
 * use the same format. getRsaKey reads the first row it finds and returns it, or null when the
 * table is empty.
 */
package com.torrotra.modules.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.RsaKey;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RsaKeyDao_Impl extends RsaKeyDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RsaKey> __insertionAdapterOfRsaKey;

  public final EntityDeletionOrUpdateAdapter<RsaKey> __deletionAdapterOfRsaKey;

  public final EntityDeletionOrUpdateAdapter<RsaKey> __updateAdapterOfRsaKey;

  // Shared by both binders and by getRsaKey, so a datetime written here reads back through the
  // matching converter method.
  public final OffsetDateTimeConverter __offsetDateTimeConverter = new OffsetDateTimeConverter();

  public RsaKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRsaKey = new EntityInsertionAdapter<RsaKey>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row whose id or another unique column already exists instead of
        // failing; executeInsert then reports -1, which is what insert returns for that row.
        return "INSERT OR IGNORE INTO `rsa_key` (`rsa_key_private_key`,`rsa_key_public_key`,`rsa_key_last_update_datetime`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RsaKey entity) {
        if (entity.getPrivateKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getPrivateKey());
        }
        if (entity.getPublicKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getPublicKey());
        }
        final String _tmp;
        // The datetime is converted to text first, and a null from the converter is stored as SQL
        // NULL.
        _tmp = __offsetDateTimeConverter.fromOffsetDateTime(entity.getLastUpdateDatetime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, entity.getId());
      }
    };
    this.__deletionAdapterOfRsaKey = new EntityDeletionOrUpdateAdapter<RsaKey>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, so the other fields of the passed entity do not affect
        // which row is deleted.
        return "DELETE FROM `rsa_key` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RsaKey entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfRsaKey = new EntityDeletionOrUpdateAdapter<RsaKey>(__db) {
      @Override
      public String createQuery() {
        // Both id slots receive the same entity id, so the row keeps its id; OR REPLACE removes
        // any other row whose unique constraint the new values would collide with.
        return "UPDATE OR REPLACE `rsa_key` SET `rsa_key_private_key` = ?,`rsa_key_public_key` = ?,`rsa_key_last_update_datetime` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RsaKey entity) {
        if (entity.getPrivateKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getPrivateKey());
        }
        if (entity.getPublicKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getPublicKey());
        }
        final String _tmp;
        _tmp = __offsetDateTimeConverter.fromOffsetDateTime(entity.getLastUpdateDatetime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, entity.getId());
        // Slot 5 is the WHERE id: for an entity with id 7, slots 4 and 5 both get 7 and row 7 is
        // rewritten in place; if no row 7 exists, nothing changes.
        stmt.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public Object delete(final RsaKey rsaKey, Continuation<? super Unit> continuation) {
    // The true flag marks the call as a write transaction for Room's coroutine dispatch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfRsaKey.handle(rsaKey);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits only if setTransactionSuccessful ran; an exception from handle skips that call
          // and the transaction rolls back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends RsaKey> rsaKeys, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletions share one transaction, so a failure part way through removes none of
          // them.
          __deletionAdapterOfRsaKey.handleMultiple(rsaKeys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final RsaKey rsaKey, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the new row, or -1 when OR IGNORE skipped it.
          long _result = __insertionAdapterOfRsaKey.insertAndReturnId(rsaKey);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends RsaKey> rsaKeys, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One id per entity in the collection's iteration order, with -1 for each ignored
          // entity, all committed together.
          List<Long> _result = __insertionAdapterOfRsaKey.insertAndReturnIdsList(rsaKeys);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final RsaKey rsaKey, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose id matches no row updates nothing and raises no error.
          __updateAdapterOfRsaKey.handle(rsaKey);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends RsaKey> rsaKeys, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRsaKey.handleMultiple(rsaKeys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRsaKey(Continuation<? super RsaKey> continuation) {
    // LIMIT 1 with no ORDER BY: if several rows exist, the query does not fix which one is
    // returned.
    final String _sql = "SELECT * FROM rsa_key LIMIT 1";
    // Zero bind arguments; the pooled statement is released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag marks a read that does not need a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<RsaKey>() {
      @Override
      public RsaKey call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once before reading; a missing column throws
          // rather than reading the wrong field.
          final int _cursorIndexOfRsaKeyPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rsa_key_private_key");
          final int _cursorIndexOfRsaKeyPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rsa_key_public_key");
          final int _cursorIndexOfRsaKeyLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "rsa_key_last_update_datetime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final RsaKey _result;
          // An empty table leaves the cursor without a first row, so the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpRsaKeyPrivateKey;
            _tmpRsaKeyPrivateKey = _cursor.getString(_cursorIndexOfRsaKeyPrivateKey);
            final String _tmpRsaKeyPublicKey;
            _tmpRsaKeyPublicKey = _cursor.getString(_cursorIndexOfRsaKeyPublicKey);
            final OffsetDateTime _tmpRsaKeyLastUpdateDatetime;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRsaKeyLastUpdateDatetime);
            _tmpRsaKeyLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
            // The constructor takes only the three stored fields, so the id is set separately from
            // its own column.
            _result = new RsaKey(_tmpRsaKeyPrivateKey,_tmpRsaKeyPublicKey,_tmpRsaKeyLastUpdateDatetime);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even when reading or converting throws, so the cursor and the statement are never
          // left open.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
