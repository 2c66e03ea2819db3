/*
 * Maps MessageCustomEntity objects to and from rows of the message_custom_entity table and exposes
 * suspending Room DAO operations over them. Three prepared-statement adapters, built once in the
 * constructor, flatten an entity into seven columns: its nested type wrapper, that wrapper's
 * error, and its range each take several nullable columns. The read path rebuilds the nested
 * objects by inverting those null rules. Every write runs its statement inside a database
 * transaction, on Room's coroutine executor, through CoroutinesRoom.execute. The converter
 * instances are shared by the adapters and the read path, so a column is encoded and decoded the
 * same way everywhere.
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
import com.torrotra.modules.database.converter.MessageCustomEntityTypeConverter;
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.MessageCustomEntity;
import com.torrotra.modules.domain.MessageEntityRange;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class MessageCustomEntityDao_Impl extends MessageCustomEntityDao {

    /**
     * Backing database used for transactions, statement compilation and queries; the adapters are
     * bound to this same instance.
     */
    public final RoomDatabase database;

    /**
     * INSERT OR IGNORE adapter: when an insert would break a table constraint, SQLite skips the
     * row instead of failing the call.
     */
    public final EntityInsertionAdapter<MessageCustomEntity> insertionAdapter;

    /**
     * Converts the last-update timestamp to and from a string column; one instance is shared by
     * the insert and update binders and by the read path.
     */
    public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

    public final MessageCustomEntityTypeConverter messageCustomEntityTypeConverter = new MessageCustomEntityTypeConverter();

    public final ErrorCodeConverter errorCodeConverter = new ErrorCodeConverter();

    /**
     * Deletes by message id plus range start and range end, so callers only need those three
     * fields set on the entity they pass.
     */
    public final EntityDeletionOrUpdateAdapter<MessageCustomEntity> deletionAdapter;

    /**
     * Rewrites all seven columns of the row found by the entity's own message id and range.
     */
    public final EntityDeletionOrUpdateAdapter<MessageCustomEntity> updateAdapter;

    public MessageCustomEntityDao_Impl(RoomDatabase __db) {
        this.database = __db;
        // Placeholder positions 1 to 7 follow the column order in the INSERT text, so a column
        // added to the query must also be bound here at the matching index.
        this.insertionAdapter = new EntityInsertionAdapter<MessageCustomEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `message_custom_entity` (`message_custom_entity_message_id`,`message_custom_entity_last_update_datetime`,`message_custom_entity_room_wrapper_type_value`,`message_custom_entity_room_wrapper_type_error_message`,`message_custom_entity_room_wrapper_type_error_code`,`message_custom_entity_range_start`,`message_custom_entity_range_end`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageCustomEntity value) {
                // The message id is a primitive long and is always bound; the remaining columns
                // may be NULL.
                stmt.bindLong(1, value.getMessageId());
                // A NULL is bound when the converter returns null, so the timestamp column may be
                // NULL.
                final String _tmp = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The wrapper spreads over columns 3 to 5: a null wrapper writes NULL to all
                // three, and a null error inside a present wrapper writes NULL to columns 4 and 5
                // only. The read path treats all-NULL columns as "absent" and relies on this
                // layout.
                final MessageCustomEntity.RoomWrapperCustomEntityType _tmpRoomWrapperType = value.getInternalRoomWrapperType();
                if (_tmpRoomWrapperType != null) {
                    final String _tmp_1 = messageCustomEntityTypeConverter.fromMessageCustomEntityType(_tmpRoomWrapperType.getValue());
                    if (_tmp_1 == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmp_1);
                    }
                    final Error _tmpError = _tmpRoomWrapperType.getError();
                    if (_tmpError != null) {
                        if (_tmpError.getMessage() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, _tmpError.getMessage());
                        }
                        // The error code goes through its converter, and a null result binds NULL
                        // just as a null message does.
                        final String _tmp_2 = errorCodeConverter.fromErrorCode(_tmpError.getCode());
                        if (_tmp_2 == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, _tmp_2);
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
                // A missing range leaves both range columns NULL, which the read path maps back to
                // a null range.
                final MessageEntityRange _tmpRange = value.getRange();
                if (_tmpRange != null) {
                    stmt.bindLong(6, _tmpRange.getStart());
                    stmt.bindLong(7, _tmpRange.getEnd());
                } else {
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                }
            }
        };
        // Binds only the three WHERE keys; the timestamp, type and error fields of the entity have
        // no effect on which row is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MessageCustomEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `message_custom_entity` WHERE `message_custom_entity_message_id` = ? AND `message_custom_entity_range_start` = ? AND `message_custom_entity_range_end` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageCustomEntity value) {
                stmt.bindLong(1, value.getMessageId());
                // With a null range both keys bind NULL, and `column = NULL` is never true in SQL,
                // so such an entity matches no row.
                final MessageEntityRange _tmpRange = value.getRange();
                if (_tmpRange != null) {
                    stmt.bindLong(2, _tmpRange.getStart());
                    stmt.bindLong(3, _tmpRange.getEnd());
                } else {
                    stmt.bindNull(2);
                    stmt.bindNull(3);
                }
            }
        };
        // SET takes positions 1 to 7 and WHERE takes positions 8 to 10, so the statement has ten
        // placeholders in total.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MessageCustomEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values collide with another row on a
                // constraint, SQLite removes that other row rather than failing the update.
                return "UPDATE OR REPLACE `message_custom_entity` SET `message_custom_entity_message_id` = ?,`message_custom_entity_last_update_datetime` = ?,`message_custom_entity_room_wrapper_type_value` = ?,`message_custom_entity_room_wrapper_type_error_message` = ?,`message_custom_entity_room_wrapper_type_error_code` = ?,`message_custom_entity_range_start` = ?,`message_custom_entity_range_end` = ? WHERE `message_custom_entity_message_id` = ? AND `message_custom_entity_range_start` = ? AND `message_custom_entity_range_end` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageCustomEntity value) {
                // Positions 1 to 7 are bound exactly as in the insert adapter, with the same null
                // handling for the wrapper, error and range.
                stmt.bindLong(1, value.getMessageId());
                final String _tmp = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final MessageCustomEntity.RoomWrapperCustomEntityType _tmpRoomWrapperType = value.getInternalRoomWrapperType();
                if (_tmpRoomWrapperType != null) {
                    final String _tmp_1 = messageCustomEntityTypeConverter.fromMessageCustomEntityType(_tmpRoomWrapperType.getValue());
                    if (_tmp_1 == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmp_1);
                    }
                    final Error _tmpError = _tmpRoomWrapperType.getError();
                    if (_tmpError != null) {
                        if (_tmpError.getMessage() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, _tmpError.getMessage());
                        }
                        final String _tmp_2 = errorCodeConverter.fromErrorCode(_tmpError.getCode());
                        if (_tmp_2 == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, _tmp_2);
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
                final MessageEntityRange _tmpRange = value.getRange();
                if (_tmpRange != null) {
                    stmt.bindLong(6, _tmpRange.getStart());
                    stmt.bindLong(7, _tmpRange.getEnd());
                } else {
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                }
                // The WHERE keys come from the same entity as the SET values, so an update can
                // only rewrite the row that already carries this id and range; it can't move a row
                // to a new id or range.
                stmt.bindLong(8, value.getMessageId());
                final MessageEntityRange _tmpRange_1 = value.getRange();
                if (_tmpRange_1 != null) {
                    stmt.bindLong(9, _tmpRange_1.getStart());
                    stmt.bindLong(10, _tmpRange_1.getEnd());
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
            }
        };
    }

    /**
     * Loads every row of the table in cursor order with no filter, rebuilding each entity column
     * by column.
     */
    @Override
    public Object getMessageCustomEntities(
            Continuation<? super List<MessageCustomEntity>> continuation) {
        final String _sql = "SELECT * FROM message_custom_entity";
        // The query has no bind arguments; the pooled statement is returned to Room's pool by
        // release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag runs the read without opening a transaction.
        return CoroutinesRoom.execute(database, false, new Callable<List<MessageCustomEntity>>() {
            @Override
            public List<MessageCustomEntity> call() throws Exception {
                // The cursor is closed in the finally block even when a column lookup or
                // conversion throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up once per query, before the row loop; a missing
                    // column throws here before any row is read.
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_message_id");
                    final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_last_update_datetime");
                    final int _cursorIndexOfInternalRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_room_wrapper_type_value");
                    final int _cursorIndexOfInternalRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_room_wrapper_type_error_message");
                    final int _cursorIndexOfInternalRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_room_wrapper_type_error_code");
                    final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_range_start");
                    final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "message_custom_entity_range_end");
                    // Sizing the list to the row count avoids regrowth, and an empty table yields
                    // an empty list, not null.
                    final List<MessageCustomEntity> _result = new ArrayList<MessageCustomEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MessageCustomEntity _item;
                        final long _tmpMessageId;
                        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
                        final OffsetDateTime _tmpLastUpdateDatetime;
                        final String _tmp;
                        // getString returns null for a NULL column, and that null is handed to the
                        // converter as is.
                        _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
                        _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
                        final MessageCustomEntity.RoomWrapperCustomEntityType _tmpRoomWrapperType;
                        // The wrapper is null only when all three of its columns are NULL. If any
                        // one is set, a wrapper is built, and its value column may still decode
                        // from null.
                        if (_cursor.isNull(_cursorIndexOfInternalRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfInternalRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfInternalRoomWrapperTypeErrorCode)) {
                            _tmpRoomWrapperType = null;
                        } else {
                            final MessageCustomEntity.Type _tmpValue;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfInternalRoomWrapperTypeValue);
                            _tmpValue = messageCustomEntityTypeConverter.toMessageCustomEntityType(_tmp_1);
                            final Error _tmpError;
                            // The error exists when either its message or its code column is set.
                            // For example, a code with a NULL message gives an Error whose message
                            // is null.
                            if (!_cursor.isNull(_cursorIndexOfInternalRoomWrapperTypeErrorMessage) || !_cursor.isNull(_cursorIndexOfInternalRoomWrapperTypeErrorCode)){
                                final String _tmpMessage;
                                _tmpMessage = _cursor.getString(_cursorIndexOfInternalRoomWrapperTypeErrorMessage);
                                final ErrorCode _tmpCode;
                                final String _tmp_2;
                                _tmp_2 = _cursor.getString(_cursorIndexOfInternalRoomWrapperTypeErrorCode);
                                _tmpCode = errorCodeConverter.toErrorCode(_tmp_2);
                                _tmpError = new Error(_tmpMessage,_tmpCode);
                            }  else  {
                                _tmpError = null;
                            }
                            _tmpRoomWrapperType = new MessageCustomEntity.RoomWrapperCustomEntityType(_tmpValue, _tmpError);
                        }
                        final MessageEntityRange _tmpRange_1;
                        // The range is null only when both columns are NULL. If only one is NULL,
                        // getInt reads it as 0, so a NULL start with an end of 5 gives a range of
                        // 0 to 5.
                        if (_cursor.isNull(_cursorIndexOfRangeStart) && _cursor.isNull(_cursorIndexOfRangeEnd))  {
                            _tmpRange_1=null;
                        } else {
                            final int _tmpStart;
                            _tmpStart = _cursor.getInt(_cursorIndexOfRangeStart);
                            final int _tmpEnd;
                            _tmpEnd = _cursor.getInt(_cursorIndexOfRangeEnd);
                            _tmpRange_1 = new MessageEntityRange(_tmpStart,_tmpEnd);
                        }
                        // The constructor takes the decoded pieces in the same order the columns
                        // were read: id, timestamp, wrapper, range.
                        _item = new MessageCustomEntity(_tmpMessageId, _tmpLastUpdateDatetime, _tmpRoomWrapperType, _tmpRange_1);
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

    /**
     * Deletes one entity's row by id and range; if no row matches, the call still completes
     * normally and returns Unit.
     */
    @Override
    public Object delete(MessageCustomEntity obj,
                         Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable as a transaction on its coroutine executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached, so an exception from the adapter rolls the delete back.
                database.beginTransaction();
                try {
                    deletionAdapter.handle(obj);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because of a conflict.
     */
    @Override
    public Object insert(MessageCustomEntity obj, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // insertAndReturnId binds the entity through the insertion adapter and runs
                    // the statement once.
                    final Long _result = insertionAdapter.insertAndReturnId(obj);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Rewrites one row in a transaction; the number of affected rows from handle is discarded.
     */
    @Override
    public Object update(MessageCustomEntity obj,
                         Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateAdapter.handle(obj);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The same delete statement runs once for each entity in the collection, and all of them share
     * one transaction, so a failure rolls them all back.
     */
    @Override
    public Object delete(Collection<? extends MessageCustomEntity> obj,
                         Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple binds and runs the delete statement once per element.
                    deletionAdapter.handleMultiple(obj);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The ids come back in the collection's iteration order, one per entity; a skipped conflicting
     * row gives -1 at its position.
     */
    @Override
    public Object insert(Collection<? extends MessageCustomEntity> obj,
                         Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                database.beginTransaction();
                try {
                    // Each insert in the batch shares one transaction, so an exception on any row
                    // rolls back the rows inserted before it.
                    final List<Long> _result = insertionAdapter.insertAndReturnIdsList(obj);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Each entity is matched by its own id and range; an entity with no matching row changes
     * nothing, and the loop carries on.
     */
    @Override
    public Object update(Collection<? extends MessageCustomEntity> obj,
                         Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple runs the update once per element, in the collection's order.
                    updateAdapter.handleMultiple(obj);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row whose message id is in the set, whatever its range, with one statement
     * that is built at call time.
     */
    @Override
    public Object delete(Set<Long> messageIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // The SQL text is built per call because the number of placeholders depends on the
                // size of the set.
                _stringBuilder.append("DELETE FROM message_custom_entity WHERE message_custom_entity_message_id IN (");
                final int _inputSize = messageIds.size();
                // One `?` is written per element; for example, the set {3, 7} produces `IN (?,?)`.
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                // Arguments bind in the set's iteration order from index 1. A null element binds
                // NULL, which an IN list never matches, so it removes nothing.
                for (Long _item : messageIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex ++;
                }
                // The statement is compiled and bound before the transaction opens; only its
                // execution runs inside the transaction.
                database.beginTransaction();
                try {
                    // A single executeUpdateDelete removes every matched row at once; the returned
                    // count of deleted rows is discarded.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
