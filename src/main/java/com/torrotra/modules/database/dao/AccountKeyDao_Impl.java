/*
 * Stores AccountKey rows in the account_key table through Room. Each key's nested
 * RoomWrapperString and its Error are flattened into three nullable columns, stored beside the
 * rotation id and a datetime string. The constructor builds three statement adapters (insert,
 * delete, update), and their bind callbacks share the two converter fields. Each write method
 * wraps one adapter call in a database transaction and runs it as a suspending call through
 * CoroutinesRoom. The read method builds an IN query sized to the given id set, binds the ids, and
 * rebuilds AccountKey objects from the cursor by reversing the flattening done in bind.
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
import com.torrotra.modules.domain.AccountKey;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.RoomWrapperString;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every public method returns the result of CoroutinesRoom.execute, so callers suspend until the
 * database work completes, and any exception from the statement reaches the caller.
 */
public final class AccountKeyDao_Impl extends AccountKeyDao {
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<AccountKey> deletionAdapter;
    public final EntityInsertionAdapter<AccountKey> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<AccountKey> updateAdapter;
    /**
     * The insert and update bind callbacks use these same converter instances to write values, and
     * getAccountKeys uses them to read values back. The datetime string written by
     * fromOffsetDateTime is therefore parsed by the matching toOffsetDateTime.
     */
    public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();
    public final ErrorCodeConverter errorCodeConverter = new ErrorCodeConverter();

    public AccountKeyDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // With INSERT OR IGNORE, a row that breaks a table constraint is skipped instead of
        // raising an error. In that case Room reports -1 as the row id for that entity.
        this.insertionAdapter = new EntityInsertionAdapter<AccountKey>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `account_key` (`account_key_rotation_id`,`account_key_last_update_datetime`,`account_key_room_wrapper_key_value`,`account_key_room_wrapper_key_error_message`,`account_key_room_wrapper_key_error_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AccountKey entity) {
                // Slot numbers follow the column order in the INSERT text: 1 is the rotation id, 2
                // is the datetime, 3 is the wrapped value, 4 is the error message and 5 is the
                // error code. Every slot must be bound, even to null, before the statement runs.
                supportSQLiteStatement.bindLong(1, entity.getRotationId());
                String fromOffsetDateTime = AccountKeyDao_Impl.this.offsetDateTimeConverter.fromOffsetDateTime(entity.getLastUpdateDatetime());
                if (fromOffsetDateTime == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, fromOffsetDateTime);
                }
                // A null wrapper is stored as three null columns. A wrapper whose error is null is
                // stored with only slot 3 possibly set. For example, a wrapper holding value "k"
                // with no error binds "k", null, null to slots 3 to 5.
                RoomWrapperString internalRoomWrapperKey = entity.getInternalRoomWrapperKey();
                if (internalRoomWrapperKey != null) {
                    if (internalRoomWrapperKey.getValue() == null) {
                        supportSQLiteStatement.bindNull(3);
                    } else {
                        supportSQLiteStatement.bindString(3, internalRoomWrapperKey.getValue());
                    }
                    Error error = internalRoomWrapperKey.getError();
                    if (error != null) {
                        if (error.getMessage() == null) {
                            supportSQLiteStatement.bindNull(4);
                        } else {
                            supportSQLiteStatement.bindString(4, error.getMessage());
                        }
                        String fromErrorCode = AccountKeyDao_Impl.this.errorCodeConverter.fromErrorCode(error.getCode());
                        if (fromErrorCode == null) {
                            supportSQLiteStatement.bindNull(5);
                            // These early returns end bind once all five slots are set. The
                            // bindNull pair below is therefore reached only when the wrapper
                            // exists but its error is null.
                            return;
                        } else {
                            supportSQLiteStatement.bindString(5, fromErrorCode);
                            return;
                        }
                    }
                    supportSQLiteStatement.bindNull(4);
                    supportSQLiteStatement.bindNull(5);
                    return;
                }
                // This point is reached only when the entity has no wrapper at all.
                supportSQLiteStatement.bindNull(3);
                supportSQLiteStatement.bindNull(4);
                supportSQLiteStatement.bindNull(5);
            }
        };
        // Deletion matches on the rotation id alone, so the other fields of the passed entity have
        // no effect on which row is removed.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AccountKey>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `account_key` WHERE `account_key_rotation_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AccountKey entity) {
                supportSQLiteStatement.bindLong(1, entity.getRotationId());
            }
        };
        // With UPDATE OR REPLACE, if the new values clash with a constraint, SQLite deletes the
        // conflicting row instead of failing. The statement has six parameters: the five SET
        // columns, then the WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AccountKey>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `account_key` SET `account_key_rotation_id` = ?,`account_key_last_update_datetime` = ?,`account_key_room_wrapper_key_value` = ?,`account_key_room_wrapper_key_error_message` = ?,`account_key_room_wrapper_key_error_code` = ? WHERE `account_key_rotation_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AccountKey entity) {
                supportSQLiteStatement.bindLong(1, entity.getRotationId());
                String fromOffsetDateTime = AccountKeyDao_Impl.this.offsetDateTimeConverter.fromOffsetDateTime(entity.getLastUpdateDatetime());
                if (fromOffsetDateTime == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, fromOffsetDateTime);
                }
                RoomWrapperString internalRoomWrapperKey = entity.getInternalRoomWrapperKey();
                // This block applies the same null rules as the insert binder, written as if/else
                // branches instead of early returns. The branches are needed because slot 6 still
                // has to be bound after them.
                if (internalRoomWrapperKey != null) {
                    if (internalRoomWrapperKey.getValue() == null) {
                        supportSQLiteStatement.bindNull(3);
                    } else {
                        supportSQLiteStatement.bindString(3, internalRoomWrapperKey.getValue());
                    }
                    Error error = internalRoomWrapperKey.getError();
                    if (error != null) {
                        if (error.getMessage() == null) {
                            supportSQLiteStatement.bindNull(4);
                        } else {
                            supportSQLiteStatement.bindString(4, error.getMessage());
                        }
                        String fromErrorCode = AccountKeyDao_Impl.this.errorCodeConverter.fromErrorCode(error.getCode());
                        if (fromErrorCode == null) {
                            supportSQLiteStatement.bindNull(5);
                        } else {
                            supportSQLiteStatement.bindString(5, fromErrorCode);
                        }
                    } else {
                        supportSQLiteStatement.bindNull(4);
                        supportSQLiteStatement.bindNull(5);
                    }
                } else {
                    supportSQLiteStatement.bindNull(3);
                    supportSQLiteStatement.bindNull(4);
                    supportSQLiteStatement.bindNull(5);
                }
                // Slot 6 is the WHERE key. Slots 1 and 6 both receive the entity's rotation id, so
                // an update rewrites the row with that id and cannot move it to a different id.
                supportSQLiteStatement.bindLong(6, entity.getRotationId());
            }
        };
    }

    @Override
    public Object getAccountKeys(Set<Long> rotationIds, Continuation<? super List<AccountKey>> $completion) {
        // The placeholder count equals the set size. For ids {3, 7, 9}, the SQL becomes "SELECT *
        // FROM account_key WHERE account_key_rotation_id IN (?,?,?)". An empty set leaves the
        // parentheses empty.
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT ");
        stringBuilder.append("*");
        stringBuilder.append(" FROM account_key WHERE account_key_rotation_id IN (");
        int size = rotationIds.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        // The query object comes from Room's shared pool. It is returned to the pool in the
        // finally block below, after the cursor is closed.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), size + 0);
        // SQLite parameters are 1-based, so binding starts at 1 and advances once per id in the
        // set's iteration order. The order has no effect on the result, because IN ignores it.
        int size_ = 1;
        Iterator<Long> it = rotationIds.iterator();
        while (it.hasNext()) {
            Long item = it.next();
            if (item == null) {
                acquire.bindNull(size_);
            } else {
                acquire.bindLong(size_, item.longValue());
            }
            size_++;
        }
        // The false flag means this read is not wrapped in a transaction. Binding above happens at
        // call time, while the cursor work runs when the Callable executes.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<AccountKey>>() {
            @Override
            public List<AccountKey> call() throws Exception {
                Cursor query = DBUtil.query(AccountKeyDao_Impl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "account_key_rotation_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "account_key_last_update_datetime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "account_key_room_wrapper_key_value");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "account_key_room_wrapper_key_error_message");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "account_key_room_wrapper_key_error_code");
                    // The list's initial capacity is set from the cursor's row count, which avoids
                    // regrowing the list while rows are added.
                    ArrayList<AccountKey> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long j = query.getLong(columnIndexOrThrow);
                        OffsetDateTime offsetDateTime = AccountKeyDao_Impl.this.offsetDateTimeConverter.toOffsetDateTime(query.getString(columnIndexOrThrow2));
                        RoomWrapperString internalRoomWrapperKey;
                        // This reverses the flattening done in bind. If all three wrapper columns
                        // are null, the wrapper is null. If only the error columns are null, the
                        // error is null. Otherwise an Error is built from the message and the
                        // converted code, even when one of them is null. A stored wrapper with a
                        // null value and no error is indistinguishable from no wrapper, so it
                        // reads back as null.
                        if (query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5)) {
                            internalRoomWrapperKey = null;
                        } else {
                            String string = query.getString(columnIndexOrThrow3);
                            Error error;
                            if (query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5)) {
                                error = null;
                            } else {
                                String str = query.getString(columnIndexOrThrow4);
                                String str2 = query.getString(columnIndexOrThrow5);
                                error = new Error(str, AccountKeyDao_Impl.this.errorCodeConverter.toErrorCode(str2));
                            }
                            internalRoomWrapperKey = new RoomWrapperString(string, error);
                        }
                        // Rows come back in SQLite's result order, not the order of the given ids.
                        // An id with no matching row simply produces nothing.
                        arrayList.add(new AccountKey(j, offsetDateTime, internalRoomWrapperKey));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed and the pooled query released on both the normal path
                    // and the exception path. This prevents a failed read from leaking either
                    // resource.
                    query.close();
                    acquire.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final AccountKey entity, Continuation<? super Unit> $completion) {
        // The true flag marks this as a transactional call for CoroutinesRoom. If handle throws,
        // setTransactionSuccessful is skipped, and endTransaction then rolls the delete back.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AccountKeyDao_Impl.this.database.beginTransaction();
                try {
                    AccountKeyDao_Impl.this.deletionAdapter.handle(entity);
                    AccountKeyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AccountKeyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final AccountKey entity, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                AccountKeyDao_Impl.this.database.beginTransaction();
                try {
                    // This returns the new row id. Because of INSERT OR IGNORE, the value is -1
                    // when the entity was skipped.
                    long insertAndReturnId = AccountKeyDao_Impl.this.insertionAdapter.insertAndReturnId(entity);
                    AccountKeyDao_Impl.this.database.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    AccountKeyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final AccountKey entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AccountKeyDao_Impl.this.database.beginTransaction();
                try {
                    // handle returns the number of changed rows, but that count is dropped here.
                    // An entity whose rotation id has no row completes without error.
                    AccountKeyDao_Impl.this.updateAdapter.handle(entity);
                    AccountKeyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AccountKeyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final Collection<? extends AccountKey> entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AccountKeyDao_Impl.this.database.beginTransaction();
                try {
                    // All deletions share one transaction, so a failure on any entity undoes the
                    // ones already applied.
                    AccountKeyDao_Impl.this.deletionAdapter.handleMultiple(entity);
                    AccountKeyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AccountKeyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final Collection<? extends AccountKey> entity, Continuation<? super List<Long>> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                AccountKeyDao_Impl.this.database.beginTransaction();
                try {
                    // One id is returned per entity, in the collection's iteration order, with -1
                    // for each entity that was skipped. The whole batch commits or rolls back
                    // together.
                    List<Long> listInsertAndReturnIdsList = AccountKeyDao_Impl.this.insertionAdapter.insertAndReturnIdsList(entity);
                    AccountKeyDao_Impl.this.database.setTransactionSuccessful();
                    return listInsertAndReturnIdsList;
                } finally {
                    AccountKeyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final Collection<? extends AccountKey> entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AccountKeyDao_Impl.this.database.beginTransaction();
                try {
                    // Each entity is bound and executed in turn inside a single transaction. An
                    // exception on any element rolls back the whole batch.
                    AccountKeyDao_Impl.this.updateAdapter.handleMultiple(entity);
                    AccountKeyDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AccountKeyDao_Impl.this.database.endTransaction();
                }
            }
        }, $completion);
    }
}
