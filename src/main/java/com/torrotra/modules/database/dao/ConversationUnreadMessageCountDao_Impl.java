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
import com.torrotra.modules.domain.ConversationUnreadMessageCount;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the conversation_unread_message_count table, one row per conversation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationUnreadMessageCountDao_Impl extends ConversationUnreadMessageCountDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ConversationUnreadMessageCount> __insertionAdapterOfConversationUnreadMessageCount;

  public final EntityDeletionOrUpdateAdapter<ConversationUnreadMessageCount> __deletionAdapterOfConversationUnreadMessageCount;

  public final EntityDeletionOrUpdateAdapter<ConversationUnreadMessageCount> __updateAdapterOfConversationUnreadMessageCount;

  public final SharedSQLiteStatement __preparedStmtOfDeleteConversationUnreadMessageCount;

  public final SharedSQLiteStatement __preparedStmtOfDeleteConversationUnreadMessageCount_1;

  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  public ConversationUnreadMessageCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationUnreadMessageCount = new EntityInsertionAdapter<ConversationUnreadMessageCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `conversation_unread_message_count` (`conversation_unread_message_count_conversation_id`,`conversation_unread_message_count_last_update_datetime`,`conversation_unread_message_count_count`,`conversation_unread_message_count_has_mention`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationUnreadMessageCount value) {
        stmt.bindLong(1, value.getConversationId());
        final String _tmp_1;
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        stmt.bindLong(3, value.getCount());
        final int _tmp_2;
        _tmp_2 = value.getHasMention() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
      }
    };
    this.__deletionAdapterOfConversationUnreadMessageCount = new EntityDeletionOrUpdateAdapter<ConversationUnreadMessageCount>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation_unread_message_count` WHERE `conversation_unread_message_count_conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationUnreadMessageCount value) {
        stmt.bindLong(1, value.getConversationId());
      }
    };
    this.__updateAdapterOfConversationUnreadMessageCount = new EntityDeletionOrUpdateAdapter<ConversationUnreadMessageCount>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `conversation_unread_message_count` SET `conversation_unread_message_count_conversation_id` = ?,`conversation_unread_message_count_last_update_datetime` = ?,`conversation_unread_message_count_count` = ?,`conversation_unread_message_count_has_mention` = ? WHERE `conversation_unread_message_count_conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationUnreadMessageCount value) {
        stmt.bindLong(1, value.getConversationId());
        final String _tmp_3;
        _tmp_3 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_3 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_3);
        }
        stmt.bindLong(3, value.getCount());
        final int _tmp_4;
        _tmp_4 = value.getHasMention() ? 1 : 0;
        stmt.bindLong(4, _tmp_4);
        stmt.bindLong(5, value.getConversationId());
      }
    };
    this.__preparedStmtOfDeleteConversationUnreadMessageCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM conversation_unread_message_count WHERE conversation_unread_message_count_conversation_id = ?";
      }
    };
    this.__preparedStmtOfDeleteConversationUnreadMessageCount_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM conversation_unread_message_count";
      }
    };
  }

  @Override
  public Object insert(final ConversationUnreadMessageCount conversationUnreadMessageCount, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfConversationUnreadMessageCount.insertAndReturnId(conversationUnreadMessageCount);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends ConversationUnreadMessageCount> conversationUnreadMessageCounts, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfConversationUnreadMessageCount.insertAndReturnIdsList(conversationUnreadMessageCounts);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ConversationUnreadMessageCount conversationUnreadMessageCount, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfConversationUnreadMessageCount.handle(conversationUnreadMessageCount);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends ConversationUnreadMessageCount> conversationUnreadMessageCounts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfConversationUnreadMessageCount.handleMultiple(conversationUnreadMessageCounts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ConversationUnreadMessageCount conversationUnreadMessageCount, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfConversationUnreadMessageCount.handle(conversationUnreadMessageCount);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends ConversationUnreadMessageCount> conversationUnreadMessageCounts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfConversationUnreadMessageCount.handleMultiple(conversationUnreadMessageCounts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConversationUnreadMessageCount(final long conversationId, Continuation<? super ConversationUnreadMessageCount> continuation) {
    final String _sql = "SELECT * FROM conversation_unread_message_count WHERE conversation_unread_message_count_conversation_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    _argIndex ++;
    return CoroutinesRoom.execute(__db, false, new Callable<ConversationUnreadMessageCount>() {
      @Override
      public ConversationUnreadMessageCount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_conversation_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_last_update_datetime");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_count");
          final int _cursorIndexOfHasMention = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_has_mention");
          final ConversationUnreadMessageCount _result;
          if(_cursor.moveToFirst()) {
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_5);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpHasMention;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasMention);
            _tmpHasMention = _tmp_6 != 0;
            _result = new ConversationUnreadMessageCount(_tmpConversationId,_tmpLastUpdateDatetime,_tmpCount,_tmpHasMention);
          } else {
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

  @Override
  public Object getConversationUnreadMessageCounts(Continuation<? super List<ConversationUnreadMessageCount>> continuation) {
    final String _sql = "SELECT * FROM conversation_unread_message_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConversationUnreadMessageCount>>() {
      @Override
      public List<ConversationUnreadMessageCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_conversation_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_last_update_datetime");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_count");
          final int _cursorIndexOfHasMention = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unread_message_count_has_mention");
          final List<ConversationUnreadMessageCount> _result = new ArrayList<ConversationUnreadMessageCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationUnreadMessageCount _item;
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_7);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpHasMention;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasMention);
            _tmpHasMention = _tmp_8 != 0;
            _item = new ConversationUnreadMessageCount(_tmpConversationId,_tmpLastUpdateDatetime,_tmpCount,_tmpHasMention);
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
  public Object deleteConversationUnreadMessageCount(final long conversationId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationUnreadMessageCount.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, conversationId);
        _argIndex ++;
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteConversationUnreadMessageCount.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteConversationUnreadMessageCount(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationUnreadMessageCount_1.acquire();
        int _argIndex = 1;
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteConversationUnreadMessageCount_1.release(_stmt);
        }
      }
    }, continuation);
  }
}
