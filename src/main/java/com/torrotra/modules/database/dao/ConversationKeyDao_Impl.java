/*
 * Maps ConversationKey objects to and from rows of the conversation_key table, where a row is
 * matched by the pair of conversation id and rotation id. The constructor builds an insert, a
 * delete and an update statement adapter. Each suspending write method runs one of these adapters
 * inside a transaction through CoroutinesRoom. getConversationKeys builds an IN query sized to its
 * argument. The adapters and the read share the two converter fields, which turn the last update
 * time and the error code into text columns and back.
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
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.ConversationKey;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.RoomWrapperString;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the conversation_key table, keyed by conversation id and rotation id. The unwrapped key
 * and its error are stored through the embedded RoomWrapperString.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationKeyDao_Impl extends ConversationKeyDao {
  // Database that every adapter compiles its statements against and that each method opens
  // transactions and queries on.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ConversationKey> __insertionAdapterOfConversationKey;

  public final EntityDeletionOrUpdateAdapter<ConversationKey> __deletionAdapterOfConversationKey;

  public final EntityDeletionOrUpdateAdapter<ConversationKey> __updateAdapterOfConversationKey;

  // One converter instance per DAO, used by the insert and update binders and by the row reader,
  // so the stored timestamp text is produced and parsed by the same object.
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  public final ErrorCodeConverter errorCodeConverter = new ErrorCodeConverter();

  public ConversationKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationKey = new EntityInsertionAdapter<ConversationKey>(__db) {
      @Override
      public String createQuery() {
        // Insert skips any row whose key already exists instead of failing, so the stored row is
        // left untouched; the seven placeholders follow the column order bound below.
        return "INSERT OR IGNORE INTO `conversation_key` (`conversation_key_conversation_id`,`conversation_key_rotation_id`,`conversation_key_last_update_datetime`,`conversation_key_wrapped_key`,`conversation_key_room_wrapper_unwrapped_key_value`,`conversation_key_room_wrapper_unwrapped_key_error_message`,`conversation_key_room_wrapper_unwrapped_key_error_code`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationKey value) {
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getRotationId());
        final String _tmp_1;
        // The timestamp is stored as the converter's string, and a null from the converter is
        // bound as SQL NULL.
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getWrappedKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWrappedKey());
        }
        // The wrapper is flattened into columns 5 to 7. When the wrapper is null, all three are
        // NULL; when only its error is null, columns 6 and 7 are NULL.
        final RoomWrapperString _tmpInternalRoomWrapperUnwrappedKey = value.getInternalRoomWrapperUnwrappedKey();
        if (_tmpInternalRoomWrapperUnwrappedKey != null) {
          if (_tmpInternalRoomWrapperUnwrappedKey.getValue() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpInternalRoomWrapperUnwrappedKey.getValue());
          }
          final Error _tmpUnwrappedKeyError = _tmpInternalRoomWrapperUnwrappedKey.getError();
          if (_tmpUnwrappedKeyError != null) {
            if (_tmpUnwrappedKeyError.getMessage() == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, _tmpUnwrappedKeyError.getMessage());
            }
            final String _tmp_2;
            // The error code is stored as converter text, so column 7 is NULL when the converter
            // returns null for the code, even though an Error exists.
            _tmp_2 = errorCodeConverter.fromErrorCode(_tmpUnwrappedKeyError.getCode());
            if (_tmp_2 == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindString(7, _tmp_2);
            }
          } else {
            stmt.bindNull(6);
            stmt.bindNull(7);
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
      }
    };
    this.__deletionAdapterOfConversationKey = new EntityDeletionOrUpdateAdapter<ConversationKey>(__db) {
      @Override
      public String createQuery() {
        // Delete matches only on the two key columns, so the other fields of the passed object
        // play no part in which row is removed.
        return "DELETE FROM `conversation_key` WHERE `conversation_key_conversation_id` = ? AND `conversation_key_rotation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationKey value) {
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getRotationId());
      }
    };
    this.__updateAdapterOfConversationKey = new EntityDeletionOrUpdateAdapter<ConversationKey>(__db) {
      @Override
      public String createQuery() {
        // Update rewrites every column of the row whose key matches; OR REPLACE resolves a
        // constraint conflict raised by the new values by replacing the conflicting row.
        return "UPDATE OR REPLACE `conversation_key` SET `conversation_key_conversation_id` = ?,`conversation_key_rotation_id` = ?,`conversation_key_last_update_datetime` = ?,`conversation_key_wrapped_key` = ?,`conversation_key_room_wrapper_unwrapped_key_value` = ?,`conversation_key_room_wrapper_unwrapped_key_error_message` = ?,`conversation_key_room_wrapper_unwrapped_key_error_code` = ? WHERE `conversation_key_conversation_id` = ? AND `conversation_key_rotation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationKey value) {
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getRotationId());
        final String _tmp_3;
        _tmp_3 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_3);
        }
        if (value.getWrappedKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWrappedKey());
        }
        final RoomWrapperString _tmpInternalRoomWrapperUnwrappedKey = value.getInternalRoomWrapperUnwrappedKey();
        if (_tmpInternalRoomWrapperUnwrappedKey != null) {
          if (_tmpInternalRoomWrapperUnwrappedKey.getValue() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpInternalRoomWrapperUnwrappedKey.getValue());
          }
          final Error _tmpUnwrappedKeyError = _tmpInternalRoomWrapperUnwrappedKey.getError();
          if (_tmpUnwrappedKeyError != null) {
            if (_tmpUnwrappedKeyError.getMessage() == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, _tmpUnwrappedKeyError.getMessage());
            }
            final String _tmp_4;
            _tmp_4 = errorCodeConverter.fromErrorCode(_tmpUnwrappedKeyError.getCode());
            if (_tmp_4 == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindString(7, _tmp_4);
            }
          } else {
            stmt.bindNull(6);
            stmt.bindNull(7);
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        // Indexes 8 and 9 feed the WHERE clause with the same key as indexes 1 and 2, so an update
        // cannot move a row to a new key, and an object whose key has no row changes nothing.
        stmt.bindLong(8, value.getConversationId());
        stmt.bindLong(9, value.getRotationId());
      }
    };
  }

  @Override
  public Object insert(final ConversationKey conversationKey, Continuation<? super Long> continuation) {
    // The true argument asks CoroutinesRoom to run the callable as a transaction;
    // setTransactionSuccessful is reached only if the insert did not throw, so endTransaction in
    // finally rolls back on failure.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 when OR IGNORE skipped an existing key.
          long _result = __insertionAdapterOfConversationKey.insertAndReturnId(conversationKey);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends ConversationKey> conversationKeys, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // All keys are inserted in one transaction; the returned list holds one id per element
          // in iteration order, with -1 for each ignored duplicate.
          List<Long> _result = __insertionAdapterOfConversationKey.insertAndReturnIdsList(conversationKeys);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ConversationKey conversationKey, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds and runs the update once for this object; its returned row count is
          // dropped, so the caller cannot tell whether a row matched.
          __updateAdapterOfConversationKey.handle(conversationKey);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends ConversationKey> conversationKeys, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every element is updated within the one transaction, so an exception on any element
          // rolls back the updates made before it.
          __updateAdapterOfConversationKey.handleMultiple(conversationKeys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ConversationKey conversationKey, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes the row with this object's conversation id and rotation id; a missing row is
          // not an error.
          __deletionAdapterOfConversationKey.handle(conversationKey);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends ConversationKey> conversationKeys, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes each element's key pair in one transaction; which rows go depends only on
          // those pairs.
          __deletionAdapterOfConversationKey.handleMultiple(conversationKeys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConversationKeys(final Set<Long> conversationIds, Continuation<? super List<ConversationKey>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is appended per id. For example, ids {7, 9} give IN (?,?) with 7 and 9 bound
    // at indexes 1 and 2 in the set's iteration order; an empty set gives IN () with no arguments.
    _stringBuilder.append("SELECT * FROM conversation_key WHERE conversation_key_conversation_id IN (");
    final int _inputSize_conversationIds = conversationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_conversationIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query is acquired with exactly as many arguments as placeholders, and it is
    // released after the read in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize_conversationIds);
    int _argIndex = 1;
    for (Long _item : conversationIds) {
      // A null element is bound as NULL, which never compares equal to a stored id in SQL, so it
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // false runs the read without a transaction; the statement is fully bound before the callable,
    // which only executes it.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConversationKey>>() {
      @Override
      public List<ConversationKey> call() throws Exception {
        // The false argument skips copying the cursor, and the null argument passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once by name before the loop, and a missing column throws
          // rather than reading from a wrong index.
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_conversation_id");
          final int _cursorIndexOfRotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_rotation_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_last_update_datetime");
          final int _cursorIndexOfWrappedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_wrapped_key");
          final int _cursorIndexOfUnwrappedKeyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_room_wrapper_unwrapped_key_value");
          final int _cursorIndexOfUnwrappedKeyErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_room_wrapper_unwrapped_key_error_message");
          final int _cursorIndexOfUnwrappedKeyErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_key_room_wrapper_unwrapped_key_error_code");
          final List<ConversationKey> _result = new ArrayList<ConversationKey>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationKey _item;
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            final long _tmpRotationId;
            _tmpRotationId = _cursor.getLong(_cursorIndexOfRotationId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            // A NULL timestamp column reaches the converter as null, and the converter decides
            // what that becomes.
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_5);
            final String _tmpWrappedKey;
            _tmpWrappedKey = _cursor.getString(_cursorIndexOfWrappedKey);
            final RoomWrapperString _tmpInternalRoomWrapperUnwrappedKey;
            final String _tmpUnwrappedKeyValue;
            _tmpUnwrappedKeyValue = _cursor.getString(_cursorIndexOfUnwrappedKeyValue);
            final Error _tmpUnwrappedKeyError;
            // An Error is rebuilt unless both error columns are NULL, so a row with only a message
            // or only a code yields an Error with the other field null.
            if (_cursor.isNull(_cursorIndexOfUnwrappedKeyErrorMessage) && _cursor.isNull(_cursorIndexOfUnwrappedKeyErrorCode)) {
              _tmpUnwrappedKeyError = null;
            } else {
              final String _tmpUnwrappedKeyErrorMessage;
              _tmpUnwrappedKeyErrorMessage = _cursor.getString(_cursorIndexOfUnwrappedKeyErrorMessage);
              final ErrorCode _tmpUnwrappedKeyErrorCode;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfUnwrappedKeyErrorCode);
              _tmpUnwrappedKeyErrorCode = errorCodeConverter.toErrorCode(_tmp_6);
              _tmpUnwrappedKeyError = new Error(_tmpUnwrappedKeyErrorMessage,_tmpUnwrappedKeyErrorCode);
            }
            // A wrapper is created for every row, so a key written with a null wrapper reads back
            // with a non-null wrapper whose value and error are null.
            _tmpInternalRoomWrapperUnwrappedKey = new RoomWrapperString(_tmpUnwrappedKeyValue,_tmpUnwrappedKeyError);
            _item = new ConversationKey(_tmpConversationId,_tmpRotationId,_tmpLastUpdateDatetime,_tmpWrappedKey,_tmpInternalRoomWrapperUnwrappedKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool even when mapping throws,
          // so this query object is not usable after the call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
