/*
 * Persists MessageState rows in the message_state table, one per message id. The nested state
 * wrapper and its optional Error are flattened into three text columns next to the id and the
 * last-update time. Three converters, one instance each per DAO, turn the datetime, the state
 * value and the error code into strings on write and back on read, so both directions use the same
 * mapping. Writes go through three adapters built in the constructor, each inside a transaction
 * that commits only after setTransactionSuccessful, while the two reads rebuild the wrapper and
 * Error from those columns. Deletes and updates identify a row by message id alone.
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

import com.torrotra.modules.database.converter.ErrorCodeConverter;
import com.torrotra.modules.database.converter.MessageStateConverter;
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.MessageState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the message_state table, one row per message. The state and its error are stored
 * through the embedded RoomWrapperMessageState.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageStateDao_Impl extends MessageStateDao {
  // Database that compiles every statement and opens the transactions and cursors used here.
  public final RoomDatabase __db;

  // Insert adapter; OR IGNORE skips a state whose values break a table constraint instead of
  // failing or overwriting the stored state.
  public final EntityInsertionAdapter<MessageState> __insertionAdapterOfMessageState;

  // Delete adapter keyed by message id only, so any state object with the right id removes that
  // message's row.
  public final EntityDeletionOrUpdateAdapter<MessageState> __deletionAdapterOfMessageState;

  // Update adapter that rewrites all columns of the row with the entity's message id.
  public final EntityDeletionOrUpdateAdapter<MessageState> __updateAdapterOfMessageState;

  // Datetime converter shared by both binders and both read paths so the text format round-trips.
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  // Turns ErrorCode into the stored string on write and back on read; its null results are bound
  // as SQL NULL.
  public final ErrorCodeConverter errorCodeConverter = new ErrorCodeConverter();

  // Maps MessageState.State to and from the text in message_room_wrapper_state_value for every
  // write and read.
  public final MessageStateConverter messageStateConverter = new MessageStateConverter();

  public MessageStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageState = new EntityInsertionAdapter<MessageState>(__db) {
      @Override
      public String createQuery() {
        // Columns 3 to 5 hold the embedded wrapper: state value, error message and error code, in
        // that parameter order.
        return "INSERT OR IGNORE INTO `message_state` (`message_state_message_id`,`message_state_last_update_datetime`,`message_room_wrapper_state_value`,`message_room_wrapper_state_error_message`,`message_room_wrapper_state_error_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageState value) {
        stmt.bindLong(1, value.getMessageId());
        final String _tmp_1;
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // The wrapper is optional here; when it is null, all three of its columns are bound NULL
        // in the else branch below.
        final MessageState.RoomWrapperMessageState _tmpInternalRoomWrapperMessageState = value.getInternalRoomWrapperMessageState();
        if (_tmpInternalRoomWrapperMessageState != null) {
          final String _tmp_2;
          // The state value is converted to text first, and a null conversion is stored as SQL
          // NULL.
          _tmp_2 = messageStateConverter.fromMessageState(_tmpInternalRoomWrapperMessageState.getValue());
          if (_tmp_2 == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmp_2);
          }
          // A present wrapper may still have no error; in that case only the two error columns are
          // NULL while the state value is kept.
          final Error _tmpStateError = _tmpInternalRoomWrapperMessageState.getError();
          if (_tmpStateError != null) {
            if (_tmpStateError.getMessage() == null) {
              stmt.bindNull(4);
            } else {
              stmt.bindString(4, _tmpStateError.getMessage());
            }
            final String _tmp_3;
            // Message and code are bound separately, so an Error with a message but a null code
            // stores text in column 4 and NULL in column 5.
            _tmp_3 = errorCodeConverter.fromErrorCode(_tmpStateError.getCode());
            if (_tmp_3 == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, _tmp_3);
            }
          } else {
            stmt.bindNull(4);
            stmt.bindNull(5);
          }
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
      }
    };
    this.__deletionAdapterOfMessageState = new EntityDeletionOrUpdateAdapter<MessageState>(__db) {
      @Override
      public String createQuery() {
        // Matches only on message id, so deleting removes the single state row for that message.
        return "DELETE FROM `message_state` WHERE `message_state_message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageState value) {
        stmt.bindLong(1, value.getMessageId());
      }
    };
    this.__updateAdapterOfMessageState = new EntityDeletionOrUpdateAdapter<MessageState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves any constraint clash from the new values by deleting the clashing
        // row rather than aborting.
        return "UPDATE OR REPLACE `message_state` SET `message_state_message_id` = ?,`message_state_last_update_datetime` = ?,`message_room_wrapper_state_value` = ?,`message_room_wrapper_state_error_message` = ?,`message_room_wrapper_state_error_code` = ? WHERE `message_state_message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageState value) {
        stmt.bindLong(1, value.getMessageId());
        final String _tmp_4;
        _tmp_4 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_4 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_4);
        }
        final MessageState.RoomWrapperMessageState _tmpInternalRoomWrapperMessageState = value.getInternalRoomWrapperMessageState();
        if (_tmpInternalRoomWrapperMessageState != null) {
          final String _tmp_5;
          _tmp_5 = messageStateConverter.fromMessageState(_tmpInternalRoomWrapperMessageState.getValue());
          if (_tmp_5 == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmp_5);
          }
          final Error _tmpStateError = _tmpInternalRoomWrapperMessageState.getError();
          if (_tmpStateError != null) {
            if (_tmpStateError.getMessage() == null) {
              stmt.bindNull(4);
            } else {
              stmt.bindString(4, _tmpStateError.getMessage());
            }
            final String _tmp_6;
            _tmp_6 = errorCodeConverter.fromErrorCode(_tmpStateError.getCode());
            if (_tmp_6 == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, _tmp_6);
            }
          } else {
            stmt.bindNull(4);
            stmt.bindNull(5);
          }
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
        // Parameter 6 is the WHERE key and comes from the same entity as parameter 1, so an update
        // rewrites the state of that message and cannot move it to another id.
        stmt.bindLong(6, value.getMessageId());
      }
    };
  }

  // Returns the row id from insertAndReturnId; the transaction commits only because
  // setTransactionSuccessful runs before endTransaction, so a failed insert is rolled back.
  @Override
  public Object insert(final MessageState messageState, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfMessageState.insertAndReturnId(messageState);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts all states in one transaction and returns their row ids in iteration order; if any
  // insert throws, none is kept.
  @Override
  public Object insert(final Collection<? extends MessageState> messageStates, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfMessageState.insertAndReturnIdsList(messageStates);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Overwrites one message's state; an id with no stored row changes nothing.
  @Override
  public Object update(final MessageState messageState, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageState.handle(messageState);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates every state within a single transaction, so a failure partway leaves all rows
  // unchanged.
  @Override
  public Object update(final Collection<? extends MessageState> messageStates, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageState.handleMultiple(messageStates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the state row of this entity's message id; an absent row is a no-op.
  @Override
  public Object delete(final MessageState messageState, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageState.handle(messageState);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // All deletions share one transaction, so an exception on any element restores the rows already
  // removed.
  @Override
  public Object delete(final Collection<? extends MessageState> messageStates, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageState.handleMultiple(messageStates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Loads every state with no ORDER BY, so list order is not defined; an empty table gives an
  // empty list.
  @Override
  public Object getMessageStates(Continuation<? super List<MessageState>> continuation) {
    final String _sql = "SELECT * FROM message_state";
    // The argument-free query is taken from Room's pool here and returned in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<MessageState>>() {
      @Override
      public List<MessageState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved once by name; a missing column throws before any row is
          // read.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_state_message_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_state_last_update_datetime");
          final int _cursorIndexOfStateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_value");
          final int _cursorIndexOfStateErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_error_message");
          final int _cursorIndexOfStateErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_error_code");
          final List<MessageState> _result = new ArrayList<MessageState>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageState _item;
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_7);
            final MessageState.RoomWrapperMessageState _tmpInternalRoomWrapperMessageState;
            final MessageState.State _tmpStateValue;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfStateValue);
            // The state value is converted even when its column is NULL, so what a missing value
            // becomes is left to messageStateConverter.
            _tmpStateValue = messageStateConverter.toMessageState(_tmp_8);
            final Error _tmpStateError;
            // An Error is rebuilt only when at least one error column holds a value: message
            // "timeout" with a NULL code gives Error("timeout", toErrorCode(null)), while both
            // NULL gives no error.
            if (_cursor.isNull(_cursorIndexOfStateErrorMessage) && _cursor.isNull(_cursorIndexOfStateErrorCode)) {
              _tmpStateError = null;
            } else {
              final String _tmpStateErrorMessage;
              _tmpStateErrorMessage = _cursor.getString(_cursorIndexOfStateErrorMessage);
              final ErrorCode _tmpStateErrorCode;
              final String _tmp_9;
              _tmp_9 = _cursor.getString(_cursorIndexOfStateErrorCode);
              _tmpStateErrorCode = errorCodeConverter.toErrorCode(_tmp_9);
              _tmpStateError = new Error(_tmpStateErrorMessage,_tmpStateErrorCode);
            }
            // A wrapper is created for every row, so a state written with a null wrapper reads
            // back as a wrapper holding the converted NULL value and no error.
            _tmpInternalRoomWrapperMessageState = new MessageState.RoomWrapperMessageState(_tmpStateValue,_tmpStateError);
            _item = new MessageState(_tmpMessageId,_tmpLastUpdateDatetime,_tmpInternalRoomWrapperMessageState);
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

  @Override
  public Object getMessageState(final long messageId, Continuation<? super MessageState> continuation) {
    // LIMIT 1 stops after the first match, since at most one row per message id is expected.
    final String _sql = "SELECT * FROM message_state WHERE message_state_message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound to the pooled query before the callable runs, so the statement is ready when
    // call executes it.
    _statement.bindLong(_argIndex, messageId);
    _argIndex ++;
    return CoroutinesRoom.execute(__db, false, new Callable<MessageState>() {
      @Override
      public MessageState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_state_message_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_state_last_update_datetime");
          final int _cursorIndexOfStateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_value");
          final int _cursorIndexOfStateErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_error_message");
          final int _cursorIndexOfStateErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_error_code");
          final MessageState _result;
          // moveToFirst returns false when no row has this id, which leads to the null result
          // below.
          if(_cursor.moveToFirst()) {
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_10);
            final MessageState.RoomWrapperMessageState _tmpInternalRoomWrapperMessageState;
            final MessageState.State _tmpStateValue;
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfStateValue);
            _tmpStateValue = messageStateConverter.toMessageState(_tmp_11);
            final Error _tmpStateError;
            // Uses the same rule as the list read: both error columns NULL means no Error, and
            // either one set means an Error with the other part possibly null.
            if (_cursor.isNull(_cursorIndexOfStateErrorMessage) && _cursor.isNull(_cursorIndexOfStateErrorCode)) {
              _tmpStateError = null;
            } else {
              final String _tmpStateErrorMessage;
              _tmpStateErrorMessage = _cursor.getString(_cursorIndexOfStateErrorMessage);
              final ErrorCode _tmpStateErrorCode;
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfStateErrorCode);
              _tmpStateErrorCode = errorCodeConverter.toErrorCode(_tmp_12);
              _tmpStateError = new Error(_tmpStateErrorMessage,_tmpStateErrorCode);
            }
            _tmpInternalRoomWrapperMessageState = new MessageState.RoomWrapperMessageState(_tmpStateValue,_tmpStateError);
            _result = new MessageState(_tmpMessageId,_tmpLastUpdateDatetime,_tmpInternalRoomWrapperMessageState);
          } else {
            // A message with no stored state yields null rather than an exception, so callers must
            // handle a missing row.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Builds DELETE ... IN with one placeholder per id: ids 2 and 6 give IN (?,?), binding 2 at
  // index 1 and 6 at index 2, and remove both messages' state rows.
  @Override
  public Object delete(final Set<Long> messageIds, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM message_state WHERE message_state_message_id IN (");
        final int _inputSize_messageIds = messageIds.size();
        // Placeholders match the set size, so the SQL text is rebuilt per call and an empty set
        // produces IN () with nothing bound.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_messageIds);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : messageIds) {
          // A null id is bound as SQL NULL, which no row matches under IN, so it removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // The number of deleted rows is not returned; the caller receives only Unit.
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
