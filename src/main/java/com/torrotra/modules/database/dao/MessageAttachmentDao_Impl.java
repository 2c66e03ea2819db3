/*
 * Stores and reads MessageAttachment rows in the message_attachment table of a Room database, with
 * each operation finishing through a Kotlin Continuation. The constructor builds the insert,
 * delete and update statement adapters once, and every write method reuses them. Each write method
 * passes a Callable to CoroutinesRoom.execute and runs the adapter or statement between
 * beginTransaction and endTransaction, so a thrown exception leaves no partial change. The read
 * method maps the columns back by name into new MessageAttachment objects. The shared
 * OffsetDateTimeConverter turns the last-update datetime into a string on the way in and back on
 * the way out.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.MessageAttachment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class MessageAttachmentDao_Impl extends MessageAttachmentDao {
  public final RoomDatabase roomDatabase;

  public final EntityInsertionAdapter<MessageAttachment> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<MessageAttachment> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<MessageAttachment> updateAdapter;

  /**
   * Shared by both binding adapters and the read mapping, so the string written for a datetime is
   * the same form that toOffsetDateTime later parses.
   */
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  public MessageAttachmentDao_Impl(RoomDatabase __db) {
    super();
    this.roomDatabase = __db;
    this.insertionAdapter = new EntityInsertionAdapter<MessageAttachment>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a constraint is skipped rather than raising an error,
        // and the returned row id is then -1. With nullif(?, 0), an id of 0 is stored as NULL so
        // SQLite assigns a new row id: id 0 gets a generated key, while id 42 is stored as 42.
        return "INSERT OR IGNORE INTO `message_attachment` (`message_attachment_id`,`message_attachment_remote_id`,`message_attachment_message_id`,`message_attachment_last_update_datetime`,`message_attachment_name`,`message_attachment_content_type`,`message_attachment_image_url`,`message_attachment_width`,`message_attachment_height`,`message_attachment_size_in_bytes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageAttachment value) {
        // Bind indexes 1 to 10 must follow the column order in createQuery; moving a column there
        // without renumbering here would put values in the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        stmt.bindLong(3, value.getMessageId());
        // The datetime is written as the converter's string, and a null string from the converter
        // is stored as NULL.
        final String _tmp = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        // Width and height are boxed, so a missing dimension is stored as NULL. Message id and
        // size are bound directly as longs.
        if (value.getWidth() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getHeight());
        }
        stmt.bindLong(10, value.getSizeInBytes());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MessageAttachment>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is matched, so the other fields of the passed object play no part
        // in which row is removed.
        return "DELETE FROM `message_attachment` WHERE `message_attachment_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageAttachment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MessageAttachment>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, any existing row that the new values would clash with on a uniqueness
        // constraint is deleted before the update. The id is both set and matched from getId, so
        // the primary key itself never changes.
        return "UPDATE OR REPLACE `message_attachment` SET `message_attachment_id` = ?,`message_attachment_remote_id` = ?,`message_attachment_message_id` = ?,`message_attachment_last_update_datetime` = ?,`message_attachment_name` = ?,`message_attachment_content_type` = ?,`message_attachment_image_url` = ?,`message_attachment_width` = ?,`message_attachment_height` = ?,`message_attachment_size_in_bytes` = ? WHERE `message_attachment_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageAttachment value) {
        stmt.bindLong(1, value.getId());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        stmt.bindLong(3, value.getMessageId());
        final String _tmp = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getHeight());
        }
        stmt.bindLong(10, value.getSizeInBytes());
        // Parameter 11 is the WHERE key and carries the same id as parameter 1.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public Object insert(final MessageAttachment messageAttachment,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // Gives the new row id, or -1 when OR IGNORE skipped the row.
          long _result = insertionAdapter.insertAndReturnId(messageAttachment);
          // The transaction commits only if this line is reached. If the insert throws,
          // endTransaction in the finally block rolls it back.
          roomDatabase.setTransactionSuccessful();
          return _result;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final MessageAttachment messageAttachment,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is discarded here, so deleting a row
          // that does not exist finishes without error.
          deletionAdapter.handle(messageAttachment);
          roomDatabase.setTransactionSuccessful();
        } finally {
          roomDatabase.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @Override
  public Object update(final MessageAttachment messageAttachment,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          updateAdapter.handle(messageAttachment);
          roomDatabase.setTransactionSuccessful();
        } finally {
          roomDatabase.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends MessageAttachment> messageAttachmentList,
      Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // Returns one id per element, in the collection's iteration order, with -1 for each
          // skipped row. All the inserts share one transaction, so an exception undoes the whole
          // batch.
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(messageAttachmentList);
          roomDatabase.setTransactionSuccessful();
          return _result;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends MessageAttachment> messageAttachmentList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // Runs the delete once per element inside the single transaction.
          deletionAdapter.handleMultiple(messageAttachmentList);
          roomDatabase.setTransactionSuccessful();
        } finally {
          roomDatabase.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends MessageAttachment> messageAttachmentList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // Each element is updated by its own id. An element with no matching row changes nothing
          // and does not stop the batch.
          updateAdapter.handleMultiple(messageAttachmentList);
          roomDatabase.setTransactionSuccessful();
        } finally {
          roomDatabase.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @Override
  public Object delete(final Set<Long> messageIds, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The IN list gets one placeholder per set element. For the set {3, 7} the SQL ends in "IN
        // (?,?)", with 3 bound to index 1 and 7 to index 2, in the set's iteration order.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM message_attachment WHERE message_attachment_message_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, messageIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and bound before the transaction starts. Only its execution is
        // inside the transaction.
        final SupportSQLiteStatement _stmt = roomDatabase.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : messageIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        roomDatabase.beginTransaction();
        try {
          // Removes every attachment whose parent message id is in the set. The count of removed
          // rows is discarded.
          _stmt.executeUpdateDelete();
          roomDatabase.setTransactionSuccessful();
        } finally {
          roomDatabase.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @Override
  public Object getMessageAttachments(
      Continuation<? super List<MessageAttachment>> continuation) {
    // Has no WHERE clause and no bind arguments, so every attachment row is returned.
    final String _sql = "SELECT * FROM message_attachment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag asks for no transaction, since this call only reads.
    return CoroutinesRoom.execute(roomDatabase, false, new Callable<List<MessageAttachment>>() {
      @Override
      public List<MessageAttachment> call() throws Exception {
        // No cancellation signal is passed, so the query runs to completion once started.
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. A missing column throws
          // here instead of returning wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_remote_id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_message_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_last_update_datetime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_name");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_content_type");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_image_url");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_height");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "message_attachment_size_in_bytes");
          // The list is sized from the cursor's row count, so it does not grow while the rows are
          // added.
          final List<MessageAttachment> _result = new ArrayList<MessageAttachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageAttachment _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            // The stored string is parsed back by the same converter that wrote it in the
            // adapters.
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final Integer _tmpWidth;
            // The NULL check comes first because getInt would return 0 for a NULL column, making
            // an unknown width look like a width of 0.
            if (_cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            }
            final Integer _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            }
            final long _tmpSizeInBytes;
            _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
            // Constructor arguments follow the same column order as the insert binding.
            _item = new MessageAttachment(_tmpId,_tmpRemoteId,_tmpMessageId,_tmpLastUpdateDatetime,_tmpName,_tmpContentType,_tmpImageUrl,_tmpWidth,_tmpHeight,_tmpSizeInBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even when mapping throws. A new
          // statement is acquired for each call of the outer method, so releasing it here does not
          // affect later calls.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
