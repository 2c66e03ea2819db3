/*
 * Stores MessageBody rows in the message_body table through Room and exposes suspending reads,
 * inserts, updates and deletes. The constructor builds three statement adapters that hold the SQL
 * and map a MessageBody onto its parameters. Each write method passes its argument to one of these
 * adapters inside a database transaction, run through CoroutinesRoom.execute. The read path turns
 * each cursor row back into a MessageBody and rebuilds the nested RoomWrapperString and Error from
 * three flattened columns. Timestamps and error codes pass through two converter instances that
 * the adapters and the reader share, and a separate delete builds its own IN statement for a set
 * of message ids.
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


import com.torrotra.modules.database.converter.ErrorCodeConverter;
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.MessageBody;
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
 * Every override takes a Continuation and returns what CoroutinesRoom.execute returns, which makes
 * them the Java form of suspend functions. The actual database work runs inside a Callable.
 */
public final class MessageBodyDao_Impl extends MessageBodyDao {
    /**
     * Turns the code of a nested Error into the string kept in the error-code column and back
     * again. Insert binding, update binding and getMessageBodies all share this one instance.
     */
    public final ErrorCodeConverter errorCodeConverter = new ErrorCodeConverter();
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<MessageBody> deletionAdapter;
    public final EntityInsertionAdapter<MessageBody> insertionAdapter;
    /**
     * Turns lastUpdateDatetime into the string kept in its column and back again. The adapters and
     * the reader share this one instance.
     */
    public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();
    public final EntityDeletionOrUpdateAdapter<MessageBody> updateAdapter;

    public MessageBodyDao_Impl(RoomDatabase database) {
        this.database = database;
        // Parameters 1 to 6 are bound in the column order of the INSERT text below, so reordering
        // columns in one place means reordering them in the other.
        this.insertionAdapter = new EntityInsertionAdapter<MessageBody>(database) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE makes SQLite skip, without raising an error, a row that would
                // break a table constraint.
                return "INSERT OR IGNORE INTO `message_body` (`message_body_message_id`,`message_body_last_update_datetime`,`message_body_encrypted_body`,`message_body_room_wrapper_body_value`,`message_body_room_wrapper_body_error_message`,`message_body_room_wrapper_body_error_code`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageBody value) {
                stmt.bindLong(1, value.getMessageId());
                // A null timestamp, or one the converter maps to null, is stored as SQL NULL.
                String str = MessageBodyDao_Impl.this.offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (str == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str);
                }
                if (value.getEncryptedBody() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEncryptedBody());
                }
                // The wrapper is flattened into columns 4 to 6. With no wrapper, all three are
                // NULL. With a wrapper but no Error, its value goes into 4 and columns 5 and 6 are
                // NULL.
                RoomWrapperString wrapper = value.getInternalRoomWrapperBody();
                if (wrapper != null) {
                    if (wrapper.getValue() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, wrapper.getValue());
                    }
                    com.torrotra.modules.domain.Error error = wrapper.getError();
                    if (error != null) {
                        if (error.getMessage() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, error.getMessage());
                        }
                        // A code the converter maps to null is stored as SQL NULL, the same as a
                        // missing Error.
                        String str2 = MessageBodyDao_Impl.this.errorCodeConverter.fromErrorCode(error.getCode());
                        if (str2 == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, str2);
                        }
                    } else {
                        stmt.bindNull(5);
                        stmt.bindNull(6);
                    }
                } else {
                    stmt.bindNull(4); stmt.bindNull(5); stmt.bindNull(6);
                }
            }
        };
        // Only the message id of the passed entity is read; its other fields play no part in
        // choosing the row to delete.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MessageBody>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `message_body` WHERE `message_body_message_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageBody value) {
                stmt.bindLong(1, value.getMessageId());
            }
        };
        // Rewrites all six columns of the row whose id equals the entity's id. Parameter 1
        // therefore sets the id to the value it already has.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MessageBody>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values would break a uniqueness constraint held
                // by another row, SQLite deletes that other row instead of failing.
                return "UPDATE OR REPLACE `message_body` SET `message_body_message_id` = ?,`message_body_last_update_datetime` = ?,`message_body_encrypted_body` = ?,`message_body_room_wrapper_body_value` = ?,`message_body_room_wrapper_body_error_message` = ?,`message_body_room_wrapper_body_error_code` = ? WHERE `message_body_message_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageBody value) {
                stmt.bindLong(1, value.getMessageId());
                String str = MessageBodyDao_Impl.this.offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (str == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str);
                }
                if (value.getEncryptedBody() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEncryptedBody());
                }
                RoomWrapperString wrapper = value.getInternalRoomWrapperBody();
                if (wrapper != null) {
                    if (wrapper.getValue() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, wrapper.getValue());
                    }
                    com.torrotra.modules.domain.Error error = wrapper.getError();
                    if (error != null) {
                        if (error.getMessage() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, error.getMessage());
                        }
                        String str2 = MessageBodyDao_Impl.this.errorCodeConverter.fromErrorCode(error.getCode());
                        if (str2 == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, str2);
                        }
                    } else {
                        stmt.bindNull(5);
                        stmt.bindNull(6);
                    }
                } else {
                    stmt.bindNull(4); stmt.bindNull(5); stmt.bindNull(6);
                }
                // The seventh placeholder, in the WHERE clause, repeats the id so that the update
                // targets the row the entity came from.
                stmt.bindLong(7, value.getMessageId());
            }
        };
    }

    @Override
    public Object getMessageBodies(Continuation<? super List<MessageBody>> $completion) {
        // The query has no arguments. It comes from Room's pool and must be released exactly once,
        // which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message_body", 0);
        // Passing false means CoroutinesRoom does not wrap this read in a transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<MessageBody>>() {
            @Override
            public List<MessageBody> call() throws Exception {
                Cursor _cursor = DBUtil.query(MessageBodyDao_Impl.this.database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop. A missing column
                    // throws here instead of failing on each row.
                    int _cursorIndexOfMessageBodyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_message_id");
                    int _cursorIndexOfMessageBodyLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_last_update_datetime");
                    int _cursorIndexOfMessageBodyEncryptedBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_encrypted_body");
                    int _cursorIndexOfMessageBodyRoomWrapperBodyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_room_wrapper_body_value");
                    int _cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_room_wrapper_body_error_message");
                    int _cursorIndexOfMessageBodyRoomWrapperBodyErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_room_wrapper_body_error_code");
                    // The list is presized to the cursor's row count, so it does not grow during
                    // the loop.
                    List<MessageBody> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageBodyMessageId);
                        // A NULL column reaches the converter as a null string, and the converter
                        // decides what timestamp results.
                        OffsetDateTime _tmpLastUpdateDatetime = MessageBodyDao_Impl.this.offsetDateTimeConverter.toOffsetDateTime(_cursor.getString(_cursorIndexOfMessageBodyLastUpdateDatetime));
                        String _tmpEncryptedBody = _cursor.getString(_cursorIndexOfMessageBodyEncryptedBody);
                        RoomWrapperString _tmpInternalRoomWrapperBody = null;
                        // A wrapper is rebuilt only when at least one of its three columns is
                        // non-null. A row with all three NULL gives a null wrapper, which is also
                        // how a wrapper whose value and Error were both null is stored, so such a
                        // wrapper reads back as null. For example, value "x" with message and code
                        // NULL gives RoomWrapperString("x", null).
                        if (!_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyValue) || !_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) || !_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)) {
                            String _tmpValue = _cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyValue);
                            com.torrotra.modules.domain.Error _tmpError = null;
                            // The same rule applies one level down: an Error is created only if
                            // its message or its code column is non-null.
                            if (!_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) || !_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)) {
                                _tmpError = new com.torrotra.modules.domain.Error(_cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage), MessageBodyDao_Impl.this.errorCodeConverter.toErrorCode(_cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)));
                            }
                            _tmpInternalRoomWrapperBody = new RoomWrapperString(_tmpValue, _tmpError);
                        }
                        // The arguments follow the MessageBody constructor order: id, timestamp,
                        // encrypted body, wrapper.
                        _result.add(new MessageBody(_tmpMessageId, _tmpLastUpdateDatetime, _tmpEncryptedBody, _tmpInternalRoomWrapperBody));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query released even when mapping throws.
                    // After release, _statement must not be used again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(MessageBody message, Continuation<? super Unit> $completion) {
        final MessageBody messageBody = message;
        // Passing true makes CoroutinesRoom run the Callable on Room's transaction dispatcher. The
        // transaction itself is opened inside call.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If handle throws, setTransactionSuccessful is skipped, and endTransaction in the
                // finally block then rolls the work back.
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // The affected-row count that handle returns is dropped, so deleting an id
                    // that has no row completes without error.
                    MessageBodyDao_Impl.this.deletionAdapter.handle(messageBody);
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(MessageBody message, Continuation<? super Long> $completion) {
        final MessageBody messageBody = message;
        return CoroutinesRoom.execute(this.database, true, new Callable<Long> () {
            @Override
            public Long call() throws Exception {
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row, so
                    // callers can detect an ignored insert.
                    long _result = MessageBodyDao_Impl.this.insertionAdapter.insertAndReturnId(messageBody);
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(MessageBody message, Continuation<? super Unit> $completion) {
        final MessageBody messageBody = message;
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // An entity whose id matches no row updates nothing and still completes
                    // normally.
                    MessageBodyDao_Impl.this.updateAdapter.handle(messageBody);
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(Collection<? extends MessageBody> collection, Continuation<? super Unit> $completion) {
        final Collection<? extends MessageBody> collection2 = collection;
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // Every element is deleted inside the single surrounding transaction, so a
                    // failure on any element rolls back all of them.
                    MessageBodyDao_Impl.this.deletionAdapter.handleMultiple(collection2);
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(Collection<? extends MessageBody> collection, Continuation<? super List<Long>> $completion) {
        final Collection<? extends MessageBody> collection2 = collection;
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>> () {
            @Override
            public List<Long> call() throws Exception {
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // The returned ids follow the collection's iteration order, with -1 at the
                    // position of each row that INSERT OR IGNORE skipped.
                    List<Long> _result = MessageBodyDao_Impl.this.insertionAdapter.insertAndReturnIdsList(collection2);
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return _result;
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(Collection<? extends MessageBody> collection, Continuation<? super Unit> $completion) {
        final Collection<? extends MessageBody> collection2 = collection;
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // All updates share one transaction, so a failure part way through leaves none
                    // of them applied.
                    MessageBodyDao_Impl.this.updateAdapter.handleMultiple(collection2);
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes rows by id alone, without loading or building MessageBody objects.
     */
    @Override
    public Object delete(Set<Long> messageIds, Continuation<? super Unit> $completion) {
        final Set<Long> set = messageIds;
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM message_body WHERE message_body_message_id IN (");
                // One placeholder is written per set element. For the set {5, 9} the SQL ends "IN
                // (?,?)", and the loop below binds 5 to parameter 1 and 9 to parameter 2, in the
                // set's iteration order.
                StringUtil.appendPlaceholders(_stringBuilder, set.size());
                _stringBuilder.append(")");
                // The statement is compiled afresh on each call because its placeholder count
                // depends on the size of the set.
                SupportSQLiteStatement _stmt = MessageBodyDao_Impl.this.database.compileStatement(_stringBuilder.toString());
                int _argIndex = 1;
                for (Long _item : set) {
                    // A null element is bound as NULL. In SQL, comparing a value with NULL is
                    // never true, so a NULL entry matches no row.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item.longValue());
                    }
                    _argIndex++;
                }
                // The statement is compiled and bound before the transaction begins; only its
                // execution runs inside the transaction.
                MessageBodyDao_Impl.this.database.beginTransaction();
                try {
                    // The count of deleted rows is discarded, so ids that have no row are ignored
                    // without error.
                    _stmt.executeUpdateDelete();
                    MessageBodyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageBodyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }
}
