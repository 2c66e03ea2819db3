/*
 * Stores and loads MessageEntityTag rows in the message_entity_tag table through Room. Each tag
 * becomes five columns: message id, last-update time as text, range start, range end and text. The
 * constructor builds three statement adapters whose bind methods copy an entity into SQL
 * parameters, and insert, update and delete pass entities to them. delete(Set) builds its own IN
 * statement instead. Each write runs through CoroutinesRoom.execute with the transaction flag true
 * inside an explicit begin/commit/end block, while the read passes false, and the one
 * offsetDateTimeConverter keeps the datetime text format identical on both sides.
 */
package com.torrotra.modules.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.MessageEntityTag;
import com.torrotra.modules.domain.MessageEntityRange;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the message_entity_tag table, keyed by message id and range. Deleting by message ids drops
 * every tag of those messages.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageEntityTagDao_Impl extends MessageEntityTagDao {
  // Database that each adapter compiles its statement against and that opens every transaction and
  // cursor below.
  public final RoomDatabase __db;

  // Insert adapter; its OR IGNORE clause makes a row that breaks a table constraint be skipped
  // rather than failing the call or overwriting the stored row.
  public final EntityInsertionAdapter<MessageEntityTag> __insertionAdapterOfMessageEntityTag;

  // Delete adapter that matches only on message id and range start and end, so the time and text
  // of the passed entity play no part in choosing the row.
  public final EntityDeletionOrUpdateAdapter<MessageEntityTag> __deletionAdapterOfMessageEntityTag;

  // Update adapter that rewrites all five columns of the row found through the entity's own
  // message id and range.
  public final EntityDeletionOrUpdateAdapter<MessageEntityTag> __updateAdapterOfMessageEntityTag;

  // One converter instance shared by both write binders and the read loop, so a datetime is
  // written and parsed with the same text format.
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  public MessageEntityTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntityTag = new EntityInsertionAdapter<MessageEntityTag>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 5 follow the column order listed here, and bind below must fill them in
        // exactly that order.
        return "INSERT OR IGNORE INTO `message_entity_tag` (`message_entity_tag_message_id`,`message_entity_tag_last_update_datetime`,`message_entity_tag_range_start`,`message_entity_tag_range_end`,`message_entity_tag_text`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntityTag value) {
        stmt.bindLong(1, value.getMessageId());
        final String _tmp_1;
        // The converted datetime goes through a null check because bindString cannot take null; a
        // null result is stored as SQL NULL.
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // The embedded range is flattened into two columns, so a null range must leave both start
        // and end NULL rather than half set.
        final MessageEntityRange _tmpRange = value.getRange();
        if (_tmpRange != null) {
          stmt.bindLong(3, _tmpRange.getStart());
          stmt.bindLong(4, _tmpRange.getEnd());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
      }
    };
    this.__deletionAdapterOfMessageEntityTag = new EntityDeletionOrUpdateAdapter<MessageEntityTag>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message_entity_tag` WHERE `message_entity_tag_message_id` = ? AND `message_entity_tag_range_start` = ? AND `message_entity_tag_range_end` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntityTag value) {
        // Only the three key parts are bound: a tag of message 7 covering 3 to 10 removes the row
        // where id = 7, start = 3 and end = 10.
        stmt.bindLong(1, value.getMessageId());
        stmt.bindLong(2, value.getRange().getStart());
        stmt.bindLong(3, value.getRange().getEnd());
      }
    };
    this.__updateAdapterOfMessageEntityTag = new EntityDeletionOrUpdateAdapter<MessageEntityTag>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update remove any other row whose constraint the new values would
        // break, instead of aborting the statement.
        return "UPDATE OR REPLACE `message_entity_tag` SET `message_entity_tag_message_id` = ?,`message_entity_tag_last_update_datetime` = ?,`message_entity_tag_range_start` = ?,`message_entity_tag_range_end` = ?,`message_entity_tag_text` = ? WHERE `message_entity_tag_message_id` = ? AND `message_entity_tag_range_start` = ? AND `message_entity_tag_range_end` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntityTag value) {
        stmt.bindLong(1, value.getMessageId());
        final String _tmp_2;
        _tmp_2 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_2 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_2);
        }
        final MessageEntityRange _tmpRange = value.getRange();
        if (_tmpRange != null) {
          stmt.bindLong(3, _tmpRange.getStart());
          stmt.bindLong(4, _tmpRange.getEnd());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        // Parameters 6 to 8 repeat the key from the same entity, so for message 7 with range 3 to
        // 10 the row (7, 3, 10) is rewritten with that same key and only the time and text can
        // change.
        stmt.bindLong(6, value.getMessageId());
        stmt.bindLong(7, value.getRange().getStart());
        stmt.bindLong(8, value.getRange().getEnd());
      }
    };
  }

  // Returns the row id from insertAndReturnId. The commit depends on setTransactionSuccessful
  // running before endTransaction, so an exception from the insert rolls the work back.
  @Override
  public Object insert(final MessageEntityTag messageEntityTag, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfMessageEntityTag.insertAndReturnId(messageEntityTag);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts every tag inside one transaction and returns their row ids in the collection's
  // iteration order; if any insert throws, none of them is kept.
  @Override
  public Object insert(final Collection<? extends MessageEntityTag> messageEntityTags, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfMessageEntityTag.insertAndReturnIdsList(messageEntityTags);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the update adapter for one tag; a tag whose key matches no row changes nothing and the
  // call still completes with Unit.
  @Override
  public Object update(final MessageEntityTag messageEntityTag, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageEntityTag.handle(messageEntityTag);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates every tag in one transaction, so an exception partway through leaves all rows as they
  // were.
  @Override
  public Object update(final Collection<? extends MessageEntityTag> messageEntityTags, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageEntityTag.handleMultiple(messageEntityTags);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the single row keyed by this tag; a tag with no stored row is a no-op.
  @Override
  public Object delete(final MessageEntityTag messageEntityTag, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageEntityTag.handle(messageEntityTag);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes each tag's row inside one shared transaction, so a failure on any element undoes the
  // earlier deletions too.
  @Override
  public Object delete(final Collection<? extends MessageEntityTag> messageEntityTags, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageEntityTag.handleMultiple(messageEntityTags);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The raw Continuation overrides both this DAO's signature and MessageEntityDao's wildcard one.
  @Override
  public Object getMessageEntities(Continuation continuation) {
    // No ORDER BY is given, so callers must not rely on the order of the returned list.
    final String _sql = "SELECT * FROM message_entity_tag";
    // The query has no arguments. It is acquired outside call and must be released in the finally
    // block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<MessageEntityTag>>() {
      @Override
      public List<MessageEntityTag> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once before the loop; a renamed or missing column
          // throws here instead of mapping the wrong data.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_tag_message_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_tag_last_update_datetime");
          final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_tag_range_start");
          final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_tag_range_end");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_tag_text");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<MessageEntityTag> _result = new ArrayList<MessageEntityTag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntityTag _item;
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_3);
            final MessageEntityRange _tmpRange;
            final int _tmpRangeStart;
            _tmpRangeStart = _cursor.getInt(_cursorIndexOfRangeStart);
            final int _tmpRangeEnd;
            _tmpRangeEnd = _cursor.getInt(_cursorIndexOfRangeEnd);
            // A range object is built for every row from its two columns, so the entity read back
            // always has a non-null range.
            _tmpRange = new MessageEntityRange(_tmpRangeStart,_tmpRangeEnd);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item = new MessageEntityTag(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Builds DELETE ... IN (?,?,...) with one placeholder per id: removing messages 4 and 9 binds 4
  // at index 1 and 9 at index 2, dropping every tag of both.
  @Override
  public Object delete(final Set<Long> messageIds, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM message_entity_tag WHERE message_entity_tag_message_id IN (");
        final int _inputSize_messageIds = messageIds.size();
        // The placeholder count equals the set size, so the SQL text differs per call and an empty
        // set produces IN () with nothing bound.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_messageIds);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : messageIds) {
          // A null id is bound as SQL NULL, which never matches under IN, so it deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows from executeUpdateDelete is discarded; the caller only
          // learns that the call finished.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
