/*
 * Maps ConversationMember links, each a pair of conversation id and user id, to rows of the
 * conversation_member table. The constructor builds insert, delete and update statement adapters
 * that bind only those two ids. Each suspending write method runs its adapter inside a transaction
 * through CoroutinesRoom. getConversationMembers reads the whole table with no filter.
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

import com.torrotra.modules.domain.ConversationMember;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the conversation_member link table. A row is keyed by both of its ids, so an update
 * can only rewrite a link onto itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationMemberDao_Impl extends ConversationMemberDao {
  // Database used by all three adapters and by each method for transactions and queries.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ConversationMember> __insertionAdapterOfConversationMember;

  public final EntityDeletionOrUpdateAdapter<ConversationMember> __deletionAdapterOfConversationMember;

  public final EntityDeletionOrUpdateAdapter<ConversationMember> __updateAdapterOfConversationMember;

  public ConversationMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationMember = new EntityInsertionAdapter<ConversationMember>(__db) {
      @Override
      public String createQuery() {
        // Duplicate pairs are skipped rather than raising an error, so linking a user who is
        // already a member of the conversation leaves the table unchanged.
        return "INSERT OR IGNORE INTO `conversation_member` (`conversation_member_conversation_id`,`conversation_member_user_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationMember value) {
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getUserId());
      }
    };
    this.__deletionAdapterOfConversationMember = new EntityDeletionOrUpdateAdapter<ConversationMember>(__db) {
      @Override
      public String createQuery() {
        // Both ids must match for a row to be removed, so removing one member leaves that user's
        // other conversations and the conversation's other members untouched.
        return "DELETE FROM `conversation_member` WHERE `conversation_member_conversation_id` = ? AND `conversation_member_user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationMember value) {
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getUserId());
      }
    };
    this.__updateAdapterOfConversationMember = new EntityDeletionOrUpdateAdapter<ConversationMember>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `conversation_member` SET `conversation_member_conversation_id` = ?,`conversation_member_user_id` = ? WHERE `conversation_member_conversation_id` = ? AND `conversation_member_user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationMember value) {
        // SET and WHERE receive the same two ids at indexes 1-2 and 3-4, so the statement can only
        // match the row it would write, and with no other columns the stored values stay the same.
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getConversationId());
        stmt.bindLong(4, value.getUserId());
      }
    };
  }

  @Override
  public Object insert(final ConversationMember conversationMember, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the new link, or -1 when OR IGNORE skipped an existing pair.
          long _result = __insertionAdapterOfConversationMember.insertAndReturnId(conversationMember);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends ConversationMember> conversationMembers, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One id per element in iteration order, all inserted in one transaction; for example,
          // inserting (1,5) twice in the same collection yields a real id and then -1.
          List<Long> _result = __insertionAdapterOfConversationMember.insertAndReturnIdsList(conversationMembers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ConversationMember conversationMember, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The row count from handle is discarded, so the update reports nothing about whether
          // the pair existed.
          __updateAdapterOfConversationMember.handle(conversationMember);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends ConversationMember> conversationMembers, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Updates each pair in one transaction; an exception leaves setTransactionSuccessful
          // uncalled, so earlier changes roll back.
          __updateAdapterOfConversationMember.handleMultiple(conversationMembers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ConversationMember conversationMember, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes by the two-id key inside a transaction; a pair that is not stored is ignored
          // without error.
          __deletionAdapterOfConversationMember.handle(conversationMember);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends ConversationMember> conversationMembers, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All pairs are deleted in one transaction, or none are if any statement throws.
          __deletionAdapterOfConversationMember.handleMultiple(conversationMembers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConversationMembers(Continuation<? super List<ConversationMember>> continuation) {
    // No WHERE clause and no bind arguments, hence the zero passed to acquire; every link in the
    // table is returned.
    final String _sql = "SELECT * FROM conversation_member";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConversationMember>>() {
      @Override
      public List<ConversationMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_member_conversation_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_member_user_id");
          // The list is presized to the cursor's row count and filled in cursor order; an empty
          // table yields an empty list.
          final List<ConversationMember> _result = new ArrayList<ConversationMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationMember _item;
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item = new ConversationMember(_tmpConversationId,_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement happen in finally, so both occur
          // even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
