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
import com.torrotra.modules.domain.MessageEntityMention;
import com.torrotra.modules.domain.MessageEntityRange;
import com.torrotra.modules.domain.UserEmbedded;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the message_entity_mention table, keyed by message id and range. Deleting by message ids drops
 * every mention of those messages.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageEntityMentionDao_Impl extends MessageEntityMentionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MessageEntityMention> __insertionAdapterOfMessageEntityMention;

  public final EntityDeletionOrUpdateAdapter<MessageEntityMention> __deletionAdapterOfMessageEntityMention;

  public final EntityDeletionOrUpdateAdapter<MessageEntityMention> __updateAdapterOfMessageEntityMention;

  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  public MessageEntityMentionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntityMention = new EntityInsertionAdapter<MessageEntityMention>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `message_entity_mention` (`message_entity_mention_message_id`,`message_entity_mention_last_update_datetime`,`message_entity_mention_range_start`,`message_entity_mention_range_end`,`message_entity_mention_user_id`,`message_entity_mention_user_remote_id`,`message_entity_mention_user_pretty_name`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntityMention value) {
        stmt.bindLong(1, value.getMessageId());
        final String _tmp_1;
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final MessageEntityRange _tmpRange = value.getRange();
        if (_tmpRange != null) {
          stmt.bindLong(3, _tmpRange.getStart());
          stmt.bindLong(4, _tmpRange.getEnd());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
        }
        final UserEmbedded _tmpUser = value.getUser();
        if (_tmpUser != null) {
          stmt.bindLong(5, _tmpUser.getId());
          if (_tmpUser.getRemoteId() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUser.getRemoteId());
          }
          if (_tmpUser.getPrettyName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpUser.getPrettyName());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
      }
    };
    this.__deletionAdapterOfMessageEntityMention = new EntityDeletionOrUpdateAdapter<MessageEntityMention>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message_entity_mention` WHERE `message_entity_mention_message_id` = ? AND `message_entity_mention_range_start` = ? AND `message_entity_mention_range_end` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntityMention value) {
        stmt.bindLong(1, value.getMessageId());
        stmt.bindLong(2, value.getRange().getStart());
        stmt.bindLong(3, value.getRange().getEnd());
      }
    };
    this.__updateAdapterOfMessageEntityMention = new EntityDeletionOrUpdateAdapter<MessageEntityMention>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `message_entity_mention` SET `message_entity_mention_message_id` = ?,`message_entity_mention_last_update_datetime` = ?,`message_entity_mention_range_start` = ?,`message_entity_mention_range_end` = ?,`message_entity_mention_user_id` = ?,`message_entity_mention_user_remote_id` = ?,`message_entity_mention_user_pretty_name` = ? WHERE `message_entity_mention_message_id` = ? AND `message_entity_mention_range_start` = ? AND `message_entity_mention_range_end` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntityMention value) {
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
        final UserEmbedded _tmpUser = value.getUser();
        if (_tmpUser != null) {
          stmt.bindLong(5, _tmpUser.getId());
          if (_tmpUser.getRemoteId() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUser.getRemoteId());
          }
          if (_tmpUser.getPrettyName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpUser.getPrettyName());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        stmt.bindLong(8, value.getMessageId());
        stmt.bindLong(9, value.getRange().getStart());
        stmt.bindLong(10, value.getRange().getEnd());
      }
    };
  }

  @Override
  public Object insert(final MessageEntityMention messageEntityMention, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfMessageEntityMention.insertAndReturnId(messageEntityMention);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends MessageEntityMention> messageEntityMentions, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfMessageEntityMention.insertAndReturnIdsList(messageEntityMentions);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final MessageEntityMention messageEntityMention, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageEntityMention.handle(messageEntityMention);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends MessageEntityMention> messageEntityMentions, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageEntityMention.handleMultiple(messageEntityMentions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final MessageEntityMention messageEntityMention, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageEntityMention.handle(messageEntityMention);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends MessageEntityMention> messageEntityMentions, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageEntityMention.handleMultiple(messageEntityMentions);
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
    final String _sql = "SELECT * FROM message_entity_mention";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<MessageEntityMention>>() {
      @Override
      public List<MessageEntityMention> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_message_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_last_update_datetime");
          final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_range_start");
          final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_range_end");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_user_id");
          final int _cursorIndexOfUserRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_user_remote_id");
          final int _cursorIndexOfUserPrettyName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_entity_mention_user_pretty_name");
          final List<MessageEntityMention> _result = new ArrayList<MessageEntityMention>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntityMention _item;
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
            _tmpRange = new MessageEntityRange(_tmpRangeStart,_tmpRangeEnd);
            final UserEmbedded _tmpUser;
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpUserRemoteId;
            _tmpUserRemoteId = _cursor.getString(_cursorIndexOfUserRemoteId);
            final String _tmpUserPrettyName;
            _tmpUserPrettyName = _cursor.getString(_cursorIndexOfUserPrettyName);
            _tmpUser = new UserEmbedded(_tmpUserId,_tmpUserRemoteId,_tmpUserPrettyName);
            _item = new MessageEntityMention(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpUser);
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
  public Object delete(final Set<Long> messageIds, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM message_entity_mention WHERE message_entity_mention_message_id IN (");
        final int _inputSize_messageIds = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_messageIds);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : messageIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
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
