/*
 * Stores Conversation objects in the conversation table and reads them back singly, as lists, or
 * as paged ConversationAndAllDetail items joined with messages, members, keys, unread counts and
 * conferences. Writes go through three entity adapters or five reusable one-parameter statements,
 * each inside its own transaction run by CoroutinesRoom.execute, so callers suspend instead of
 * blocking. Readers find cursor columns by name and rebuild nested objects, treating a group of
 * columns that are all NULL as an absent object, the state the binds write for a missing one. The
 * paged reader gathers ids into LongSparseArray maps, has one fetch helper per relation fill each
 * map with a batched IN query, then assembles the items.
 */
package com.torrotra.modules.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import com.torrotra.modules.database.converter.ConversationTypeConverter;
import com.torrotra.modules.database.converter.ErrorCodeConverter;
import com.torrotra.modules.database.converter.MessageCustomEntityTypeConverter;
import com.torrotra.modules.database.converter.MessageMaestroTypeConverter;
import com.torrotra.modules.database.converter.MessageSocialTypeConverter;
import com.torrotra.modules.database.converter.MessageStateConverter;
import com.torrotra.modules.database.converter.MessageTypeConverter;
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.Conference;
import com.torrotra.modules.domain.ConferenceAndAllDetail;
import com.torrotra.modules.domain.Conversation;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.domain.ConversationKey;
import com.torrotra.modules.domain.ConversationUnreadMessageCount;
import com.torrotra.modules.domain.DefaultIdAndRemoteIdEntity;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.Message;
import com.torrotra.modules.domain.MessageAndAllDetail;
import com.torrotra.modules.domain.MessageAttachment;
import com.torrotra.modules.domain.MessageBody;
import com.torrotra.modules.domain.MessageCustomEntity;
import com.torrotra.modules.domain.MessageEntityMention;
import com.torrotra.modules.domain.MessageEntityRange;
import com.torrotra.modules.domain.MessageEntityTag;
import com.torrotra.modules.domain.MessageEntityUrl;
import com.torrotra.modules.domain.MessageState;
import com.torrotra.modules.domain.RoomWrapperString;
import com.torrotra.modules.domain.User;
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
 * Concrete ConversationDao bound to one RoomDatabase. Every field is created once, in the
 * constructor or its initializer, and then shared by all calls, so the same adapters, statements
 * and converters serve every coroutine that uses this instance. Write methods acquire a shared
 * statement and hand it back in a finally block; read methods acquire a pooled query per call and
 * release it after the cursor closes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl extends ConversationDao {
  // The database every statement, query and transaction in this class runs on. The adapters and
  // shared statements are built against it in the constructor, each suspend method passes it to
  // CoroutinesRoom.execute to choose the executor, and the write callables call beginTransaction,
  // setTransactionSuccessful and endTransaction on it directly.
  public final RoomDatabase database;
  // Writes whole Conversation rows with INSERT OR IGNORE and is used only by the two insert
  // methods. Those methods return the new row id, or -1 for a row that a constraint conflict made
  // SQLite skip, so a caller can tell which entities were really stored.
  public final EntityInsertionAdapter<Conversation> insertionAdapter;
  // Deletes by primary key only: its bind reads nothing but getId, so every other value on the
  // passed Conversation has no effect on which row goes.
  public final EntityDeletionOrUpdateAdapter<Conversation> deletionAdapter;
  // Rewrites all 23 columns of the row whose conversation_id equals the entity's id. Because the
  // id is also written into slot 1, the key column keeps its value and only the data columns
  // really change.
  public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;
  // Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
  // takes back, so repeated calls reuse it instead of compiling the SQL again. The hide, unhide,
  // mute and unmute statements each bind one conversation_id; the delete statement binds one
  // remote id.
  public final SharedSQLiteStatement hideStatement;
  public final SharedSQLiteStatement unhideStatement;
  public final SharedSQLiteStatement deleteByRemoteIdStatement;
  public final SharedSQLiteStatement muteStatement;
  public final SharedSQLiteStatement unmuteStatement;
  // Turns OffsetDateTime values into the strings stored in every datetime column and back again.
  // Besides the conversation's own dates it also reads the message, body, state, user, key,
  // unread-count, conference and entity dates in the paged reader and the fetch helpers, so a
  // change to its format affects every table read here.
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  // Maps Conversation.Type to the string in conversation_room_wrapper_type_value and back; used by
  // both adapter binds and by every conversation reader.
  public final ConversationTypeConverter conversationTypeConverter = new ConversationTypeConverter();

  // Maps ErrorCode to and from every error-code column read or written here: the conversation type
  // wrapper, message type, message body, message state, conversation key and custom-entity type
  // wrappers.
  public final ErrorCodeConverter errorCodeConverter = new ErrorCodeConverter();

  // Used only by the custom-entity fetch helper, to turn
  // message_custom_entity_room_wrapper_type_value back into MessageCustomEntity.Type.
  public final MessageCustomEntityTypeConverter messageCustomEntityTypeConverter = new MessageCustomEntityTypeConverter();

  // Used only in the paged reader, to turn message_social_type into Message.SocialType.
  public final MessageSocialTypeConverter messageSocialTypeConverter = new MessageSocialTypeConverter();

  // Used only in the paged reader, to turn message_maestro_type into Message.MaestroType.
  public final MessageMaestroTypeConverter messageMaestroTypeConverter = new MessageMaestroTypeConverter();

  // Used only in the paged reader, to turn message_room_wrapper_type_value into Message.Type.
  public final MessageTypeConverter messageTypeConverter = new MessageTypeConverter();

  // Used only in the paged reader, to turn message_room_wrapper_state_value into
  // MessageState.State.
  public final MessageStateConverter messageStateConverter = new MessageStateConverter();

  // Builds the three entity adapters and the five shared statements. Each anonymous class supplies
  // only its SQL text and, for the adapters, a bind step; the statements are compiled when they
  // are first acquired, so constructing this object runs no SQL against the database.
  public ConversationDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL; for an integer primary key SQLite then picks
        // the next rowid itself, so a Conversation with id 0 is stored under a fresh key while one
        // with id 42 is stored as 42. OR IGNORE makes a row that breaks a primary-key or
        // uniqueness constraint a no-op instead of an error that would roll back the whole
        // transaction. The 23 placeholders are filled by bind below in the listed column order.
        return "INSERT OR IGNORE INTO `conversation` (`conversation_id`,`conversation_remote_id`,`conversation_last_update_datetime`,`conversation_is_inflated`,`conversation_creation_datetime`,`conversation_title`,`conversation_description`,`conversation_is_hidden`,`conversation_is_scheduled_meeting`,`conversation_is_active`,`conversation_is_muted`,`conversation_is_cross_pod`,`conversation_is_public_room`,`conversation_is_discoverable`,`conversation_is_read_only`,`conversation_is_copy_disabled`,`conversation_is_member_can_add_other_member`,`conversation_is_access_requested`,`conversation_is_group`,`conversation_member_count`,`conversation_room_wrapper_type_value`,`conversation_room_wrapper_type_error_message`,`conversation_room_wrapper_type_error_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // getId returns a primitive long, so slot 1 always gets a number; it is the nullif in the
        // SQL that maps 0 to NULL, not this bind.
        stmt.bindLong(1, value.getId());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        final String _tmp;
        // Whether slot 3 gets NULL or a string is decided by the converter's result, not by the
        // raw OffsetDateTime, so the converter alone defines how a missing date is stored.
        _tmp = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // Booleans are stored as integers: true binds 1 and false binds 0, and every reader turns
        // them back with != 0, so any non-zero value stored by other means also reads as true.
        _tmp_1 = value.isInflated() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // InflatedFields is optional. When present, slots 5 to 23 get its values; when absent, the
        // else branch binds NULL into all of them, and this all-NULL group is exactly what the
        // readers test to rebuild InflatedFields as null.
        final Conversation.InflatedFields _tmpInflatedFields = value.getInflatedFields();
        if (_tmpInflatedFields != null) {
          final String _tmp_2;
          _tmp_2 = offsetDateTimeConverter.fromOffsetDateTime(_tmpInflatedFields.getCreationDatetime());
          if (_tmp_2 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmp_2);
          }
          if (_tmpInflatedFields.getTitle() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpInflatedFields.getTitle());
          }
          if (_tmpInflatedFields.getDescription() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpInflatedFields.getDescription());
          }
          final int _tmp_3;
          _tmp_3 = _tmpInflatedFields.isHidden() ? 1 : 0;
          stmt.bindLong(8, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpInflatedFields.isScheduledMeeting() ? 1 : 0;
          stmt.bindLong(9, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpInflatedFields.isActive() ? 1 : 0;
          stmt.bindLong(10, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpInflatedFields.isMuted() ? 1 : 0;
          stmt.bindLong(11, _tmp_6);
          final int _tmp_7;
          _tmp_7 = _tmpInflatedFields.isCrossPod() ? 1 : 0;
          stmt.bindLong(12, _tmp_7);
          final int _tmp_8;
          _tmp_8 = _tmpInflatedFields.isPublicRoom() ? 1 : 0;
          stmt.bindLong(13, _tmp_8);
          final int _tmp_9;
          _tmp_9 = _tmpInflatedFields.isDiscoverable() ? 1 : 0;
          stmt.bindLong(14, _tmp_9);
          final int _tmp_10;
          _tmp_10 = _tmpInflatedFields.isReadOnly() ? 1 : 0;
          stmt.bindLong(15, _tmp_10);
          final int _tmp_11;
          _tmp_11 = _tmpInflatedFields.isCopyDisabled() ? 1 : 0;
          stmt.bindLong(16, _tmp_11);
          final int _tmp_12;
          _tmp_12 = _tmpInflatedFields.isMemberCanAddOtherMember() ? 1 : 0;
          stmt.bindLong(17, _tmp_12);
          final int _tmp_13;
          _tmp_13 = _tmpInflatedFields.isAccessRequested() ? 1 : 0;
          stmt.bindLong(18, _tmp_13);
          final int _tmp_14;
          _tmp_14 = _tmpInflatedFields.isGroup() ? 1 : 0;
          stmt.bindLong(19, _tmp_14);
          // memberCount is a nullable Integer; it is unboxed into bindLong only after the null
          // check, so a missing count is stored as NULL instead of throwing during unboxing.
          if (_tmpInflatedFields.getMemberCount() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmpInflatedFields.getMemberCount());
          }
          // The type wrapper spans three columns: its value goes to slot 21, its error message to
          // slot 22 and its error code to slot 23. A null wrapper, handled in the else branch,
          // leaves all three NULL.
          final Conversation.InflatedFields.RoomWrapperConversationType _tmpRoomWrapperConversationType = _tmpInflatedFields.getInternalRoomWrapperType();
          if (_tmpRoomWrapperConversationType != null) {
            final String _tmp_15;
            _tmp_15 = conversationTypeConverter.fromConversationType(_tmpRoomWrapperConversationType.getValue());
            if (_tmp_15 == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmp_15);
            }
            // A wrapper without an Error binds NULL into both error slots; readers then find
            // message and code both NULL and rebuild the Error as null, keeping the round trip
            // symmetric.
            final Error _tmpError = _tmpRoomWrapperConversationType.getError();
            if (_tmpError != null) {
              if (_tmpError.getMessage() == null) {
                stmt.bindNull(22);
              } else {
                stmt.bindString(22, _tmpError.getMessage());
              }
              final String _tmp_16;
              // The error code passes through errorCodeConverter, and its result decides between
              // NULL and a string, as with the datetimes.
              _tmp_16 = errorCodeConverter.fromErrorCode(_tmpError.getCode());
              if (_tmp_16 == null) {
                stmt.bindNull(23);
              } else {
                stmt.bindString(23, _tmp_16);
              }
            } else {
              stmt.bindNull(22);
              stmt.bindNull(23);
            }
          } else {
            // Every slot must be bound on each call, because the compiled statement is reused for
            // each row of a batch and a slot left unbound keeps the value from the previous row.
            // In this branch, slots 21 to 23 are bound as NULL on one line instead
            // of being bound one by one.
            stmt.bindNull(21); stmt.bindNull(22); stmt.bindNull(23);
          }
        } else {
          // Binds NULL into every InflatedFields slot, including the boolean flags that are always
          // 0 or 1 when InflatedFields exists. A flag column that is NULL therefore marks a row
          // stored without InflatedFields, which is why isConversationHidden can return null.
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21); stmt.bindNull(22); stmt.bindNull(23);
        }
      }
    };
    // handle and handleMultiple run this DELETE once per entity with only the id bound. An id that
    // matches no row removes nothing and raises no error.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation` WHERE `conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with a uniqueness constraint held by
        // another row, SQLite deletes that other row and then applies this update. Slot 24 is the
        // WHERE key; slots 1 and 24 both receive getId, so the key column is written back
        // unchanged.
        return "UPDATE OR REPLACE `conversation` SET `conversation_id` = ?,`conversation_remote_id` = ?,`conversation_last_update_datetime` = ?,`conversation_is_inflated` = ?,`conversation_creation_datetime` = ?,`conversation_title` = ?,`conversation_description` = ?,`conversation_is_hidden` = ?,`conversation_is_scheduled_meeting` = ?,`conversation_is_active` = ?,`conversation_is_muted` = ?,`conversation_is_cross_pod` = ?,`conversation_is_public_room` = ?,`conversation_is_discoverable` = ?,`conversation_is_read_only` = ?,`conversation_is_copy_disabled` = ?,`conversation_is_member_can_add_other_member` = ?,`conversation_is_access_requested` = ?,`conversation_is_group` = ?,`conversation_member_count` = ?,`conversation_room_wrapper_type_value` = ?,`conversation_room_wrapper_type_error_message` = ?,`conversation_room_wrapper_type_error_code` = ? WHERE `conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        stmt.bindLong(1, value.getId());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        final String _tmp;
        _tmp = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isInflated() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // Same optional-group rule as the insert bind: without InflatedFields all of slots 5 to 23
        // are written as NULL, which also clears any values the row held before the update.
        final Conversation.InflatedFields _tmpInflatedFields = value.getInflatedFields();
        if (_tmpInflatedFields != null) {
          final String _tmp_2;
          _tmp_2 = offsetDateTimeConverter.fromOffsetDateTime(_tmpInflatedFields.getCreationDatetime());
          if (_tmp_2 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmp_2);
          }
          if (_tmpInflatedFields.getTitle() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpInflatedFields.getTitle());
          }
          if (_tmpInflatedFields.getDescription() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpInflatedFields.getDescription());
          }
          final int _tmp_3;
          _tmp_3 = _tmpInflatedFields.isHidden() ? 1 : 0;
          stmt.bindLong(8, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpInflatedFields.isScheduledMeeting() ? 1 : 0;
          stmt.bindLong(9, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpInflatedFields.isActive() ? 1 : 0;
          stmt.bindLong(10, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpInflatedFields.isMuted() ? 1 : 0;
          stmt.bindLong(11, _tmp_6);
          final int _tmp_7;
          _tmp_7 = _tmpInflatedFields.isCrossPod() ? 1 : 0;
          stmt.bindLong(12, _tmp_7);
          final int _tmp_8;
          _tmp_8 = _tmpInflatedFields.isPublicRoom() ? 1 : 0;
          stmt.bindLong(13, _tmp_8);
          final int _tmp_9;
          _tmp_9 = _tmpInflatedFields.isDiscoverable() ? 1 : 0;
          stmt.bindLong(14, _tmp_9);
          final int _tmp_10;
          _tmp_10 = _tmpInflatedFields.isReadOnly() ? 1 : 0;
          stmt.bindLong(15, _tmp_10);
          final int _tmp_11;
          _tmp_11 = _tmpInflatedFields.isCopyDisabled() ? 1 : 0;
          stmt.bindLong(16, _tmp_11);
          final int _tmp_12;
          _tmp_12 = _tmpInflatedFields.isMemberCanAddOtherMember() ? 1 : 0;
          stmt.bindLong(17, _tmp_12);
          final int _tmp_13;
          _tmp_13 = _tmpInflatedFields.isAccessRequested() ? 1 : 0;
          stmt.bindLong(18, _tmp_13);
          final int _tmp_14;
          _tmp_14 = _tmpInflatedFields.isGroup() ? 1 : 0;
          stmt.bindLong(19, _tmp_14);
          if (_tmpInflatedFields.getMemberCount() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmpInflatedFields.getMemberCount());
          }
          final Conversation.InflatedFields.RoomWrapperConversationType _tmpRoomWrapperConversationType = _tmpInflatedFields.getInternalRoomWrapperType();
          if (_tmpRoomWrapperConversationType != null) {
            final String _tmp_15;
            _tmp_15 = conversationTypeConverter.fromConversationType(_tmpRoomWrapperConversationType.getValue());
            if (_tmp_15 == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmp_15);
            }
            final Error _tmpError = _tmpRoomWrapperConversationType.getError();
            if (_tmpError != null) {
              if (_tmpError.getMessage() == null) {
                stmt.bindNull(22);
              } else {
                stmt.bindString(22, _tmpError.getMessage());
              }
              final String _tmp_16;
              _tmp_16 = errorCodeConverter.fromErrorCode(_tmpError.getCode());
              if (_tmp_16 == null) {
                stmt.bindNull(23);
              } else {
                stmt.bindString(23, _tmp_16);
              }
            } else {
              stmt.bindNull(22);
              stmt.bindNull(23);
            }
          } else {
            stmt.bindNull(21); stmt.bindNull(22); stmt.bindNull(23);
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21); stmt.bindNull(22); stmt.bindNull(23);
        }
        // Binds the WHERE key. An entity whose id has no row updates nothing, and the update
        // methods below still return Unit.
        stmt.bindLong(24, value.getId());
      }
    };
    // Sets only the hidden flag. The other InflatedFields columns keep their values, so running it
    // on a row stored without InflatedFields leaves one non-NULL column in an otherwise NULL
    // group.
    this.hideStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // After this runs on such a row, the readers' all-NULL test fails and they build an
        // InflatedFields object from the remaining NULL columns; the row no longer reads as having
        // no InflatedFields.
        final String _query = "UPDATE conversation SET conversation_is_hidden = 1 WHERE conversation_id = ?";
        return _query;
      }
    };
    this.unhideStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET conversation_is_hidden = 0 WHERE conversation_id = ?";
        return _query;
      }
    };
    // Matches by remote id rather than by the local key; deleteConversationByRemoteId binds the
    // id.
    this.deleteByRemoteIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversation WHERE conversation_remote_id = ?";
        return _query;
      }
    };
    // Counterpart of the hide statement for the muted flag: one conversation_id parameter, and the
    // same effect of leaving the other InflatedFields columns untouched.
    this.muteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET conversation_is_muted = 1 WHERE conversation_id = ?";
        return _query;
      }
    };
    // Writes 0 to the muted flag; on a row stored without InflatedFields it turns that column from
    // NULL into 0.
    this.unmuteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET conversation_is_muted = 0 WHERE conversation_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Conversation value, Continuation<? super Long> p1) {
    // true makes CoroutinesRoom.execute run the callable on Room's transaction executor; the
    // explicit begin and end then wrap the insert in a transaction so a failure rolls it back. The
    // result is the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only when the insert did not throw; endTransaction
        // in the finally then commits, or rolls back if an exception skipped that line, and the
        // exception still propagates to the caller.
        database.beginTransaction();
        try {
          long _result = insertionAdapter.insertAndReturnId(value);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object insert(final Collection<? extends Conversation> values,
      Continuation<? super List<Long>> p1) {
    // All rows go into one transaction, so an exception on any row rolls back the rows inserted
    // before it. The returned list follows the collection's iteration order, with -1 in the place
    // of each row skipped by OR IGNORE; an empty collection gives an empty list and commits
    // nothing.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(values);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object update(final Conversation value, Continuation<? super Unit> p1) {
    // handle returns the number of rows changed, but that count is dropped here; the caller gets
    // Unit whether the id matched a row or not, and cannot learn from this call that nothing was
    // updated.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handle(value);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object update(final Collection<? extends Conversation> values, Continuation<? super Unit> p1) {
    // Runs the UPDATE once per entity inside a single transaction, so one failing update rolls
    // back those already applied in the same call. Entities whose ids match no row are passed over
    // without error.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(values);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object delete(final Conversation value, Continuation<? super Unit> p1) {
    // Deletes by id only, in its own transaction. An entity with id 0 matches no row written by
    // the insertion adapter, since its nullif never stores 0 as a key.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deletionAdapter.handle(value);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object delete(final Collection<? extends Conversation> values, Continuation<? super Unit> p1) {
    // Deletes each entity by id in one shared transaction; an exception on one entity undoes the
    // deletions before it.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deletionAdapter.handleMultiple(values);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteConversationByRemoteId(final String remoteId,
      Continuation<? super Unit> p1) {
    // The shared statement is acquired and bound before the transaction begins and released in the
    // finally after endTransaction, so it returns to the shared slot even when the delete throws.
    // A null remoteId binds NULL, and because = NULL is never true in SQL, that call deletes
    // nothing.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByRemoteIdStatement.acquire();
        int _argIndex = 1;
        if (remoteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteByRemoteIdStatement.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object deleteMissingConversations(final Set<String> remoteIds,
      Continuation<? super Unit> p1) {
    // Deletes every conversation whose remote id is not in the given set. With an empty set the
    // clause becomes NOT IN (), which SQLite evaluates as true for every row, so all conversations
    // are removed. For a non-empty set, rows whose remote id is NULL are kept, because NULL NOT IN
    // (...) is NULL. If the set itself contains a null, no row outside the set is deleted, since
    // comparing with that NULL makes the whole NOT IN NULL.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM conversation WHERE conversation_remote_id NOT IN (");
        final int _inputSize = remoteIds.size();
        // appendPlaceholders writes one question mark per element, joined by commas: a set of
        // three remote ids gives NOT IN (?,?,?) and three binding slots below.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL text depends on the set size, so it is compiled on each call here instead of
        // through a SharedSQLiteStatement, and it is compiled and bound before the transaction
        // starts.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Binding follows the set's iteration order; the order does not change the result because
        // NOT IN does not depend on the position of values. The index starts at 1 because SQLite
        // parameter slots are 1-based.
        for (String _item : remoteIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object hideConversation(final long id, Continuation<? super Unit> p1) {
    // Sets the hidden flag of the row with this id to 1 in its own transaction; an unknown id
    // changes nothing. The shared statement is released after endTransaction so the next caller
    // can reuse it, including when the update throws.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = hideStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          hideStatement.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object isConversationHidden(final long conversationId, Continuation<? super Boolean> p1) {
    // LIMIT 1 stops the scan after the single row a key lookup can match. The query is acquired
    // and bound on the calling thread, before execute, and released in the finally after its one
    // run, so each returned call executes it exactly once.
    final String _sql = "SELECT conversation_is_hidden FROM conversation WHERE conversation_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    // false: a plain read needs neither the transaction executor nor an explicit transaction.
    return CoroutinesRoom.execute(database, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          // Three outcomes: null when no row has this id, null when the row exists but its hidden
          // column is NULL because it was stored without InflatedFields, and otherwise true for
          // any non-zero value and false for 0. A caller cannot unbox the null into a plain
          // boolean without checking it first.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object unhideConversation(final long id, Continuation<? super Unit> p1) {
    // Mirror of hideConversation that writes 0 instead of 1, with the same acquire, transaction
    // and release order and the same no-op for an unknown id.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = unhideStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          unhideStatement.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object muteConversation(final long id, Continuation<? super Unit> p1) {
    // Sets the muted flag to 1 for one id in its own transaction; returns Unit whether or not a
    // row matched.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = muteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          muteStatement.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object unmuteConversation(final long id, Continuation<? super Unit> p1) {
    // Sets the muted flag to 0 for one id; the shared statement goes back to its slot in the
    // finally even when the update fails.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = unmuteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          unmuteStatement.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object getConversation(final long conversationId,
      Continuation<? super Conversation> p1) {
    // Reads every column with SELECT * and finds each by name, so the physical column order of the
    // table does not matter, but a renamed or dropped column makes getColumnIndexOrThrow fail
    // before any row is read.
    final String _sql = "SELECT * FROM conversation WHERE conversation_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    return CoroutinesRoom.execute(database, false, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_remote_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_last_update_datetime");
          final int _cursorIndexOfIsInflated = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_inflated");
          final int _cursorIndexOfCreationDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_creation_datetime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_description");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_hidden");
          final int _cursorIndexOfIsScheduledMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_scheduled_meeting");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_active");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_muted");
          final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_cross_pod");
          final int _cursorIndexOfIsPublicRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_public_room");
          final int _cursorIndexOfIsDiscoverable = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_discoverable");
          final int _cursorIndexOfIsReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_read_only");
          final int _cursorIndexOfIsCopyDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_copy_disabled");
          final int _cursorIndexOfIsMemberCanAddOtherMember = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_member_can_add_other_member");
          final int _cursorIndexOfIsAccessRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_access_requested");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_group");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_member_count");
          final int _cursorIndexOfRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_value");
          final int _cursorIndexOfRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_error_message");
          final int _cursorIndexOfRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_error_code");
          final Conversation _result;
          // No row for the id gives null rather than an exception; the cursor and the pooled query
          // are still released in the finally.
          if(_cursor.moveToFirst()) {
            final Conversation.InflatedFields _tmpInflatedFields;
            // InflatedFields is null only when all 19 of its columns are NULL, the exact state the
            // bind writes for a missing InflatedFields. A single non-NULL column, for example a
            // hidden flag set to 1 by hideConversation on such a row, makes the reader build an
            // InflatedFields from the remaining columns.
            if ((_cursor.isNull(_cursorIndexOfCreationDatetime) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsHidden) && _cursor.isNull(_cursorIndexOfIsScheduledMeeting) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsCrossPod) && _cursor.isNull(_cursorIndexOfIsPublicRoom) && _cursor.isNull(_cursorIndexOfIsDiscoverable) && _cursor.isNull(_cursorIndexOfIsReadOnly) && _cursor.isNull(_cursorIndexOfIsCopyDisabled) && _cursor.isNull(_cursorIndexOfIsMemberCanAddOtherMember) && _cursor.isNull(_cursorIndexOfIsAccessRequested) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfMemberCount) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode))) {
              _tmpInflatedFields = null;
            } else {
              final OffsetDateTime _tmpCreationDatetime;
              final String _tmp;
              // The creation datetime is checked for NULL before getString, unlike the last-update
              // datetime further down, which passes getString's result straight to the converter.
              if (_cursor.isNull(_cursorIndexOfCreationDatetime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfCreationDatetime);
              }
              _tmpCreationDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpIsHidden;
              final int _tmp_1;
              // Each flag is an integer column turned back into a boolean with != 0, the inverse
              // of the 1 or 0 written by the binds.
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_1 != 0;
              final boolean _tmpIsScheduledMeeting;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsScheduledMeeting);
              _tmpIsScheduledMeeting = _tmp_2 != 0;
              final boolean _tmpIsActive;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_3 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_4 != 0;
              final boolean _tmpIsCrossPod;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCrossPod);
              _tmpIsCrossPod = _tmp_5 != 0;
              final boolean _tmpIsPublicRoom;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsPublicRoom);
              _tmpIsPublicRoom = _tmp_6 != 0;
              final boolean _tmpIsDiscoverable;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsDiscoverable);
              _tmpIsDiscoverable = _tmp_7 != 0;
              final boolean _tmpIsReadOnly;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsReadOnly);
              _tmpIsReadOnly = _tmp_8 != 0;
              final boolean _tmpIsCopyDisabled;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsCopyDisabled);
              _tmpIsCopyDisabled = _tmp_9 != 0;
              final boolean _tmpIsMemberCanAddOtherMember;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsMemberCanAddOtherMember);
              _tmpIsMemberCanAddOtherMember = _tmp_10 != 0;
              final boolean _tmpIsAccessRequested;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsAccessRequested);
              _tmpIsAccessRequested = _tmp_11 != 0;
              final boolean _tmpIsGroup;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsGroup);
              _tmpIsGroup = _tmp_12 != 0;
              // The member count is checked for NULL first so a missing count stays null instead
              // of becoming an unboxed number.
              final Integer _tmpMemberCount;
              if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                _tmpMemberCount = null;
              } else {
                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
              }
              final Conversation.InflatedFields.RoomWrapperConversationType _tmpRoomWrapperType;
              // The type wrapper is null only when value, error message and error code are all
              // NULL; an Error stored without a value still yields a wrapper whose value is
              // whatever the converter returns for a null string.
              if (_cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)) {
                _tmpRoomWrapperType = null;
              } else {
                final Conversation.Type _tmpValue;
                final String _tmp_13;
                _tmp_13 = _cursor.getString(_cursorIndexOfRoomWrapperTypeValue);
                _tmpValue = conversationTypeConverter.toConversationType(_tmp_13);
                final Error _tmpError;
                // The Error is rebuilt when its message or its code column is non-NULL, mirroring
                // the bind, which writes both as NULL for a missing Error; a stored code with no
                // message gives an Error whose message is null.
                if (_cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)) {
                  _tmpError = null;
                } else {
                  final String _tmpMessage;
                  _tmpMessage = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorMessage);
                  final ErrorCode _tmpCode;
                  final String _tmp_14;
                  _tmp_14 = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorCode);
                  _tmpCode = errorCodeConverter.toErrorCode(_tmp_14);
                  _tmpError = new Error(_tmpMessage,_tmpCode);
                }
                _tmpRoomWrapperType = new Conversation.InflatedFields.RoomWrapperConversationType(_tmpValue,_tmpError);
              }
              _tmpInflatedFields = new Conversation.InflatedFields(_tmpCreationDatetime,_tmpTitle,_tmpDescription,_tmpRoomWrapperType,_tmpIsHidden,_tmpIsScheduledMeeting,_tmpIsActive,_tmpIsMuted,_tmpIsCrossPod,_tmpIsPublicRoom,_tmpIsDiscoverable,_tmpIsReadOnly,_tmpIsCopyDisabled,_tmpIsMemberCanAddOtherMember,_tmpIsAccessRequested,_tmpIsGroup,_tmpMemberCount);
            }
            // The top-level columns are read after the nested group. The order of reads does not
            // matter here because every read works on the same current row.
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_15);
            final boolean _tmpIsInflated;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfIsInflated);
            _tmpIsInflated = _tmp_16 != 0;
            // Arguments follow the Conversation constructor order: id, remote id, last update,
            // inflated flag, then the nested InflatedFields, which may be null.
            _result = new Conversation(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpIsInflated,_tmpInflatedFields);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object getConversationByRemoteId(final String remoteId,
      Continuation<? super Conversation> p1) {
    // Same row mapping as getConversation, keyed by remote id instead of local id. A null remoteId
    // binds NULL, and because = NULL matches nothing the result is null. If several rows share a
    // remote id, LIMIT 1 returns whichever row SQLite yields first.
    final String _sql = "SELECT * FROM conversation WHERE conversation_remote_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    return CoroutinesRoom.execute(database, false, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_remote_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_last_update_datetime");
          final int _cursorIndexOfIsInflated = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_inflated");
          final int _cursorIndexOfCreationDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_creation_datetime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_description");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_hidden");
          final int _cursorIndexOfIsScheduledMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_scheduled_meeting");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_active");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_muted");
          final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_cross_pod");
          final int _cursorIndexOfIsPublicRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_public_room");
          final int _cursorIndexOfIsDiscoverable = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_discoverable");
          final int _cursorIndexOfIsReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_read_only");
          final int _cursorIndexOfIsCopyDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_copy_disabled");
          final int _cursorIndexOfIsMemberCanAddOtherMember = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_member_can_add_other_member");
          final int _cursorIndexOfIsAccessRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_access_requested");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_group");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_member_count");
          final int _cursorIndexOfRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_value");
          final int _cursorIndexOfRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_error_message");
          final int _cursorIndexOfRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_error_code");
          final Conversation _result;
          if(_cursor.moveToFirst()) {
            final Conversation.InflatedFields _tmpInflatedFields;
            // Same all-NULL test as getConversation; these readers and the two binds must stay in
            // step whenever the InflatedFields columns change, or rows written without
            // InflatedFields stop reading back as null.
            if ((_cursor.isNull(_cursorIndexOfCreationDatetime) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsHidden) && _cursor.isNull(_cursorIndexOfIsScheduledMeeting) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsCrossPod) && _cursor.isNull(_cursorIndexOfIsPublicRoom) && _cursor.isNull(_cursorIndexOfIsDiscoverable) && _cursor.isNull(_cursorIndexOfIsReadOnly) && _cursor.isNull(_cursorIndexOfIsCopyDisabled) && _cursor.isNull(_cursorIndexOfIsMemberCanAddOtherMember) && _cursor.isNull(_cursorIndexOfIsAccessRequested) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfMemberCount) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode))) {
              _tmpInflatedFields = null;
            } else {
              final OffsetDateTime _tmpCreationDatetime;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfCreationDatetime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfCreationDatetime);
              }
              _tmpCreationDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpIsHidden;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_1 != 0;
              final boolean _tmpIsScheduledMeeting;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsScheduledMeeting);
              _tmpIsScheduledMeeting = _tmp_2 != 0;
              final boolean _tmpIsActive;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_3 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_4 != 0;
              final boolean _tmpIsCrossPod;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCrossPod);
              _tmpIsCrossPod = _tmp_5 != 0;
              final boolean _tmpIsPublicRoom;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsPublicRoom);
              _tmpIsPublicRoom = _tmp_6 != 0;
              final boolean _tmpIsDiscoverable;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsDiscoverable);
              _tmpIsDiscoverable = _tmp_7 != 0;
              final boolean _tmpIsReadOnly;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsReadOnly);
              _tmpIsReadOnly = _tmp_8 != 0;
              final boolean _tmpIsCopyDisabled;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsCopyDisabled);
              _tmpIsCopyDisabled = _tmp_9 != 0;
              final boolean _tmpIsMemberCanAddOtherMember;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsMemberCanAddOtherMember);
              _tmpIsMemberCanAddOtherMember = _tmp_10 != 0;
              final boolean _tmpIsAccessRequested;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsAccessRequested);
              _tmpIsAccessRequested = _tmp_11 != 0;
              final boolean _tmpIsGroup;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsGroup);
              _tmpIsGroup = _tmp_12 != 0;
              final Integer _tmpMemberCount;
              if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                _tmpMemberCount = null;
              } else {
                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
              }
              final Conversation.InflatedFields.RoomWrapperConversationType _tmpRoomWrapperType;
              // Same three-column wrapper rule as in getConversation: the wrapper is absent only
              // when its value and both error columns are all NULL.
              if (_cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)) {
                _tmpRoomWrapperType = null;
              } else {
                final Conversation.Type _tmpValue;
                final String _tmp_13;
                _tmp_13 = _cursor.getString(_cursorIndexOfRoomWrapperTypeValue);
                _tmpValue = conversationTypeConverter.toConversationType(_tmp_13);
                final Error _tmpError;
                if (_cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)) {
                  _tmpError = null;
                } else {
                  final String _tmpMessage;
                  _tmpMessage = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorMessage);
                  final ErrorCode _tmpCode;
                  final String _tmp_14;
                  _tmp_14 = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorCode);
                  _tmpCode = errorCodeConverter.toErrorCode(_tmp_14);
                  _tmpError = new Error(_tmpMessage,_tmpCode);
                }
                _tmpRoomWrapperType = new Conversation.InflatedFields.RoomWrapperConversationType(_tmpValue,_tmpError);
              }
              _tmpInflatedFields = new Conversation.InflatedFields(_tmpCreationDatetime,_tmpTitle,_tmpDescription,_tmpRoomWrapperType,_tmpIsHidden,_tmpIsScheduledMeeting,_tmpIsActive,_tmpIsMuted,_tmpIsCrossPod,_tmpIsPublicRoom,_tmpIsDiscoverable,_tmpIsReadOnly,_tmpIsCopyDisabled,_tmpIsMemberCanAddOtherMember,_tmpIsAccessRequested,_tmpIsGroup,_tmpMemberCount);
            }
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_15);
            final boolean _tmpIsInflated;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfIsInflated);
            _tmpIsInflated = _tmp_16 != 0;
            _result = new Conversation(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpIsInflated,_tmpInflatedFields);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Returns id and remote id pairs for the remote ids that exist; a remote id with no row simply
  // produces nothing, so the list can be shorter than the set and carries no marker for the
  // missing ones. An empty set gives IN (), which matches no row, and a null element matches no
  // row either.
  @Override
  public Object getConversationIdsByRemoteIds(final Set<String> remoteIds,
      Continuation<? super List<DefaultIdAndRemoteIdEntity>> p1) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT conversation_id AS id, conversation_remote_id AS remote_id FROM conversation WHERE conversation_remote_id IN (");
    final int _inputSize = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, and acquire sizes the query's binding
    // slots to it; with three remote ids the query has three slots, bound 1 to 3 below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : remoteIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is bound before execute and released in the finally after the read, so this
    // returned call, like the other readers, runs its query once.
    return CoroutinesRoom.execute(database, false, new Callable<List<DefaultIdAndRemoteIdEntity>>() {
      @Override
      public List<DefaultIdAndRemoteIdEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found through the aliases id and remote_id given in the SELECT, not
          // through the table's own column names, so changing an alias breaks this lookup.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
          // getCount presizes the list. The query has no ORDER BY, so the pairs come back in
          // whatever order SQLite produces, not in the set's order.
          final List<DefaultIdAndRemoteIdEntity> _result = new ArrayList<DefaultIdAndRemoteIdEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DefaultIdAndRemoteIdEntity _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            _item_1 = new DefaultIdAndRemoteIdEntity(_tmpId,_tmpRemoteId);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Null covers two cases a caller cannot tell apart: no row with that id, and a row whose remote
  // id column is NULL.
  @Override
  public Object getConversationRemoteId(final long conversationId, Continuation<? super String> p1) {
    final String _sql = "SELECT conversation_remote_id AS remote_id FROM conversation WHERE conversation_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    return CoroutinesRoom.execute(database, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // Column 0 is read by position because the query selects exactly one column; getString
            // returns null for a NULL value.
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object getConversations(Continuation<? super List<Conversation>> p1) {
    // Loads every row of the table into memory at once, with no ORDER BY, so the list follows
    // SQLite's scan order. An empty table gives an empty list rather than null.
    final String _sql = "SELECT * FROM conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_remote_id");
          final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_last_update_datetime");
          final int _cursorIndexOfIsInflated = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_inflated");
          final int _cursorIndexOfCreationDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_creation_datetime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_description");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_hidden");
          final int _cursorIndexOfIsScheduledMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_scheduled_meeting");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_active");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_muted");
          final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_cross_pod");
          final int _cursorIndexOfIsPublicRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_public_room");
          final int _cursorIndexOfIsDiscoverable = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_discoverable");
          final int _cursorIndexOfIsReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_read_only");
          final int _cursorIndexOfIsCopyDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_copy_disabled");
          final int _cursorIndexOfIsMemberCanAddOtherMember = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_member_can_add_other_member");
          final int _cursorIndexOfIsAccessRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_access_requested");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_is_group");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_member_count");
          final int _cursorIndexOfRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_value");
          final int _cursorIndexOfRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_error_message");
          final int _cursorIndexOfRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_room_wrapper_type_error_code");
          // getCount presizes the list to the number of rows, and each row yields exactly one
          // Conversation.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            final boolean _tmpIsInflated;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsInflated);
            _tmpIsInflated = _tmp_1 != 0;
            final Conversation.InflatedFields _tmpInflatedFields;
            // Same InflatedFields rule as the single-row readers, applied separately to each row,
            // so one list can mix conversations with and without InflatedFields.
            if ((_cursor.isNull(_cursorIndexOfCreationDatetime) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsHidden) && _cursor.isNull(_cursorIndexOfIsScheduledMeeting) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsCrossPod) && _cursor.isNull(_cursorIndexOfIsPublicRoom) && _cursor.isNull(_cursorIndexOfIsDiscoverable) && _cursor.isNull(_cursorIndexOfIsReadOnly) && _cursor.isNull(_cursorIndexOfIsCopyDisabled) && _cursor.isNull(_cursorIndexOfIsMemberCanAddOtherMember) && _cursor.isNull(_cursorIndexOfIsAccessRequested) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfMemberCount) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode))) {
              _tmpInflatedFields = null;
            } else {
              final OffsetDateTime _tmpCreationDatetime;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreationDatetime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfCreationDatetime);
              }
              _tmpCreationDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_2);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpIsHidden;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_3 != 0;
              final boolean _tmpIsScheduledMeeting;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsScheduledMeeting);
              _tmpIsScheduledMeeting = _tmp_4 != 0;
              final boolean _tmpIsActive;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_5 != 0;
              final boolean _tmpIsMuted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMuted);
              _tmpIsMuted = _tmp_6 != 0;
              final boolean _tmpIsCrossPod;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCrossPod);
              _tmpIsCrossPod = _tmp_7 != 0;
              final boolean _tmpIsPublicRoom;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsPublicRoom);
              _tmpIsPublicRoom = _tmp_8 != 0;
              final boolean _tmpIsDiscoverable;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDiscoverable);
              _tmpIsDiscoverable = _tmp_9 != 0;
              final boolean _tmpIsReadOnly;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsReadOnly);
              _tmpIsReadOnly = _tmp_10 != 0;
              final boolean _tmpIsCopyDisabled;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsCopyDisabled);
              _tmpIsCopyDisabled = _tmp_11 != 0;
              final boolean _tmpIsMemberCanAddOtherMember;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsMemberCanAddOtherMember);
              _tmpIsMemberCanAddOtherMember = _tmp_12 != 0;
              final boolean _tmpIsAccessRequested;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsAccessRequested);
              _tmpIsAccessRequested = _tmp_13 != 0;
              final boolean _tmpIsGroup;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfIsGroup);
              _tmpIsGroup = _tmp_14 != 0;
              final Integer _tmpMemberCount;
              if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                _tmpMemberCount = null;
              } else {
                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
              }
              final Conversation.InflatedFields.RoomWrapperConversationType _tmpRoomWrapperType;
              if (_cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)) {
                _tmpRoomWrapperType = null;
              } else {
                final Conversation.Type _tmpValue;
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfRoomWrapperTypeValue);
                _tmpValue = conversationTypeConverter.toConversationType(_tmp_15);
                final Error _tmpError;
                if (_cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)) {
                  _tmpError = null;
                } else {
                  final String _tmpMessage;
                  _tmpMessage = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorMessage);
                  final ErrorCode _tmpCode;
                  final String _tmp_16;
                  _tmp_16 = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorCode);
                  _tmpCode = errorCodeConverter.toErrorCode(_tmp_16);
                  _tmpError = new Error(_tmpMessage,_tmpCode);
                }
                _tmpRoomWrapperType = new Conversation.InflatedFields.RoomWrapperConversationType(_tmpValue,_tmpError);
              }
              _tmpInflatedFields = new Conversation.InflatedFields(_tmpCreationDatetime,_tmpTitle,_tmpDescription,_tmpRoomWrapperType,_tmpIsHidden,_tmpIsScheduledMeeting,_tmpIsActive,_tmpIsMuted,_tmpIsCrossPod,_tmpIsPublicRoom,_tmpIsDiscoverable,_tmpIsReadOnly,_tmpIsCopyDisabled,_tmpIsMemberCanAddOtherMember,_tmpIsAccessRequested,_tmpIsGroup,_tmpMemberCount);
            }
            _item = new Conversation(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpIsInflated,_tmpInflatedFields);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public DataSource.Factory<Integer, ConversationAndAllDetail> getConversationAndAllDetailByDate(
      ) {
    // Returns a paging factory: every create() builds a new LimitOffsetDataSource over the same
    // query, which loads each page by wrapping it with LIMIT and OFFSET. The query itself adds no
    // ORDER BY, so page order is whatever the conversation_and_all_detail source yields.
    final String _sql = "SELECT * FROM conversation_and_all_detail";
    // Acquired once, outside create(), and shared by every data source this factory creates;
    // nothing is bound because the query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ConversationAndAllDetail>() {
      @Override
      public LimitOffsetDataSource<ConversationAndAllDetail> create() {
        // true runs each page load inside a transaction, so the relation queries issued from
        // convertRows read the same database state as the page rows. The listed table names are
        // observed: a write to any of them invalidates the data source, and paging loads fresh
        // data.
        return new LimitOffsetDataSource<ConversationAndAllDetail>(database, _statement, true, "conversation_member","user","conversation_key","conversation_unread_message_count","conference_and_all_detail","message_attachment","message_custom_entity","message_entity_mention","message_entity_tag","message_entity_url","conversation_and_all_detail") {
          @Override
          public List<ConversationAndAllDetail> convertRows(Cursor cursor) {
            // All lookups use getColumnIndexOrThrow, so a page cursor lacking any of these columns
            // fails before a single row is converted.
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_remote_id");
            final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_last_update_datetime");
            final int _cursorIndexOfIsInflated = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_inflated");
            final int _cursorIndexOfCreationDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_creation_datetime");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_description");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_hidden");
            final int _cursorIndexOfIsScheduledMeeting = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_scheduled_meeting");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_active");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_muted");
            final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_cross_pod");
            final int _cursorIndexOfIsPublicRoom = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_public_room");
            final int _cursorIndexOfIsDiscoverable = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_discoverable");
            final int _cursorIndexOfIsReadOnly = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_read_only");
            final int _cursorIndexOfIsCopyDisabled = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_copy_disabled");
            final int _cursorIndexOfIsMemberCanAddOtherMember = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_member_can_add_other_member");
            final int _cursorIndexOfIsAccessRequested = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_access_requested");
            final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_is_group");
            final int _cursorIndexOfConversationMemberCount = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_member_count");
            final int _cursorIndexOfConversationRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_room_wrapper_type_value");
            final int _cursorIndexOfConversationRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_room_wrapper_type_error_message");
            final int _cursorIndexOfConversationRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_room_wrapper_type_error_code");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
            final int _cursorIndexOfMessageRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "message_remote_id");
            final int _cursorIndexOfMessageLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "message_last_update_datetime");
            final int _cursorIndexOfMessageConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "message_conversation_id");
            final int _cursorIndexOfMessageIngestionDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "message_ingestion_datetime");
            final int _cursorIndexOfSocialType = CursorUtil.getColumnIndexOrThrow(cursor, "message_social_type");
            final int _cursorIndexOfMaestroType = CursorUtil.getColumnIndexOrThrow(cursor, "message_maestro_type");
            final int _cursorIndexOfIsSuppressed = CursorUtil.getColumnIndexOrThrow(cursor, "message_is_suppressed");
            final int _cursorIndexOfMessageRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_wrapper_type_value");
            final int _cursorIndexOfMessageRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_wrapper_type_error_message");
            final int _cursorIndexOfMessageRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_wrapper_type_error_code");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(cursor, "message_sender_id");
            final int _cursorIndexOfSenderRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "message_sender_remote_id");
            final int _cursorIndexOfPrettyName = CursorUtil.getColumnIndexOrThrow(cursor, "message_sender_pretty_name");
            final int _cursorIndexOfMessageBodyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "message_body_message_id");
            final int _cursorIndexOfMessageBodyLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "message_body_last_update_datetime");
            final int _cursorIndexOfEncryptedBody = CursorUtil.getColumnIndexOrThrow(cursor, "message_body_encrypted_body");
            final int _cursorIndexOfMessageBodyRoomWrapperBodyValue = CursorUtil.getColumnIndexOrThrow(cursor, "message_body_room_wrapper_body_value");
            final int _cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message_body_room_wrapper_body_error_message");
            final int _cursorIndexOfMessageBodyRoomWrapperBodyErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "message_body_room_wrapper_body_error_code");
            final int _cursorIndexOfMessageStateMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "message_state_message_id");
            final int _cursorIndexOfMessageStateLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "message_state_last_update_datetime");
            final int _cursorIndexOfMessageRoomWrapperStateValue = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_wrapper_state_value");
            final int _cursorIndexOfMessageRoomWrapperStateErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_wrapper_state_error_message");
            final int _cursorIndexOfMessageRoomWrapperStateErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_wrapper_state_error_code");
            // Clashing names get a suffix: _cursorIndexOfId is the participant's user_id, and the
            // _1 variants of pretty name, title and cross-pod point at user columns, distinct from
            // the sender pretty name, the conversation title and the conversation cross-pod flag.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUserRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "user_remote_id");
            final int _cursorIndexOfUserLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "user_last_update_datetime");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "user_first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "user_last_name");
            final int _cursorIndexOfPrettyName_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_pretty_name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "user_email");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(cursor, "user_company_name");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(cursor, "user_department_name");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "user_location");
            final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_title");
            final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "user_mobile_phone_number");
            final int _cursorIndexOfWorkPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "user_work_phone_number");
            final int _cursorIndexOfIsCrossPod_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_cross_pod");
            final int _cursorIndexOfDefaultUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar_default_url");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar_thumbnail_url");
            // List-valued maps get an empty ArrayList per key in the first pass, which the list
            // fetchers append to in place; single-valued maps get a null placeholder per key,
            // which their fetchers replace with the object they find.
            final LongSparseArray<ArrayList<User>> _collectionMembers = new LongSparseArray<ArrayList<User>>();
            final LongSparseArray<ArrayList<ConversationKey>> _collectionConversationKeys = new LongSparseArray<ArrayList<ConversationKey>>();
            // A conversation with no unread-count row keeps its null placeholder, so the built
            // item receives null for its unread count.
            final LongSparseArray<ConversationUnreadMessageCount> _collectionUnreadMessageCounts = new LongSparseArray<ConversationUnreadMessageCount>();
            final LongSparseArray<ConferenceAndAllDetail> _collectionConferences = new LongSparseArray<ConferenceAndAllDetail>();
            final LongSparseArray<ArrayList<MessageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<MessageAttachment>>();
            final LongSparseArray<ArrayList<MessageCustomEntity>> _collectionMessageEntityCustoms = new LongSparseArray<ArrayList<MessageCustomEntity>>();
            final LongSparseArray<ArrayList<MessageEntityMention>> _collectionMessageEntityMentions = new LongSparseArray<ArrayList<MessageEntityMention>>();
            final LongSparseArray<ArrayList<MessageEntityTag>> _collectionMessageEntityTags = new LongSparseArray<ArrayList<MessageEntityTag>>();
            final LongSparseArray<ArrayList<MessageEntityUrl>> _collectionMessageEntityUrls = new LongSparseArray<ArrayList<MessageEntityUrl>>();
            // The first pass reads only id columns; nothing is built yet, because the related
            // objects must be fetched before any item can be assembled.
            while (cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = cursor.getLong(_cursorIndexOfConversationId);
              // Get-then-put keeps the first list when several page rows share a conversation id,
              // so all rows of that conversation share one list, and the fetcher fills it once.
              if (_collectionMembers.get(_tmpKey) == null) {
                _collectionMembers.put(_tmpKey, new ArrayList<User>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = cursor.getLong(_cursorIndexOfConversationId);
              if (_collectionConversationKeys.get(_tmpKey_1) == null) {
                _collectionConversationKeys.put(_tmpKey_1, new ArrayList<ConversationKey>());
              }
              final long _tmpKey_2;
              _tmpKey_2 = cursor.getLong(_cursorIndexOfConversationId);
              // put with null only registers the key; a repeated id overwrites null with null,
              // leaving one key per conversation.
              _collectionUnreadMessageCounts.put(_tmpKey_2, null);
              final long _tmpKey_3;
              _tmpKey_3 = cursor.getLong(_cursorIndexOfConversationId);
              _collectionConferences.put(_tmpKey_3, null);
              // Message-keyed maps get a key only when the row has a last message. A row whose
              // message_id is NULL adds nothing to them, and its message lists come out empty in
              // the second pass.
              if (!cursor.isNull(_cursorIndexOfMessageId)) {
                final long _tmpKey_4;
                _tmpKey_4 = cursor.getLong(_cursorIndexOfMessageId);
                if (_collectionAttachments.get(_tmpKey_4) == null) {
                  _collectionAttachments.put(_tmpKey_4, new ArrayList<MessageAttachment>());
                }
              }
              if (!cursor.isNull(_cursorIndexOfMessageId)) {
                final long _tmpKey_5;
                _tmpKey_5 = cursor.getLong(_cursorIndexOfMessageId);
                if (_collectionMessageEntityCustoms.get(_tmpKey_5) == null) {
                  _collectionMessageEntityCustoms.put(_tmpKey_5, new ArrayList<MessageCustomEntity>());
                }
              }
              if (!cursor.isNull(_cursorIndexOfMessageId)) {
                final long _tmpKey_6;
                _tmpKey_6 = cursor.getLong(_cursorIndexOfMessageId);
                if (_collectionMessageEntityMentions.get(_tmpKey_6) == null) {
                  _collectionMessageEntityMentions.put(_tmpKey_6, new ArrayList<MessageEntityMention>());
                }
              }
              if (!cursor.isNull(_cursorIndexOfMessageId)) {
                final long _tmpKey_7;
                _tmpKey_7 = cursor.getLong(_cursorIndexOfMessageId);
                if (_collectionMessageEntityTags.get(_tmpKey_7) == null) {
                  _collectionMessageEntityTags.put(_tmpKey_7, new ArrayList<MessageEntityTag>());
                }
              }
              if (!cursor.isNull(_cursorIndexOfMessageId)) {
                final long _tmpKey_8;
                _tmpKey_8 = cursor.getLong(_cursorIndexOfMessageId);
                if (_collectionMessageEntityUrls.get(_tmpKey_8) == null) {
                  _collectionMessageEntityUrls.put(_tmpKey_8, new ArrayList<MessageEntityUrl>());
                }
              }
            }
            // Rewinds to before the first row so the second loop's moveToNext starts again at row
            // 0; without this step the cursor stays after the last row and the page would come out
            // empty.
            cursor.moveToPosition(-1);
            // Each helper runs one IN query for all keys in its map, or several above the bind
            // limit, and fills the map in place; all nine must finish before the second pass reads
            // the maps.
            __fetchRelationshipuserAscomSymphonyModulesDomainUser(_collectionMembers);
            __fetchRelationshipconversation_keyAscomSymphonyModulesDomainConversationKey(_collectionConversationKeys);
            __fetchRelationshipconversation_unread_message_countAscomSymphonyModulesDomainConversationUnreadMessageCount(_collectionUnreadMessageCounts);
            __fetchRelationshipconference_and_all_detailAscomSymphonyModulesDomainConferenceAndAllDetail(_collectionConferences);
            __fetchRelationshipmessage_attachmentAscomSymphonyModulesDomainMessageAttachment(_collectionAttachments);
            __fetchRelationshipmessage_custom_entityAscomSymphonyModulesDomainMessageCustomEntity(_collectionMessageEntityCustoms);
            __fetchRelationshipmessage_entity_mentionAscomSymphonyModulesDomainMessageEntityMention(_collectionMessageEntityMentions);
            __fetchRelationshipmessage_entity_tagAscomSymphonyModulesDomainMessageEntityTag(_collectionMessageEntityTags);
            __fetchRelationshipmessage_entity_urlAscomSymphonyModulesDomainMessageEntityUrl(_collectionMessageEntityUrls);
            // Presized to the page's row count: every row yields exactly one item, even when its
            // conversation or last message is null.
            final List<ConversationAndAllDetail> _result = new ArrayList<ConversationAndAllDetail>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ConversationAndAllDetail _item;
              final Conversation _tmpConversation;
              // The Conversation is null only when all 23 conversation columns are NULL; otherwise
              // it is rebuilt exactly as in getConversation, including the nested InflatedFields
              // test below.
              if ((cursor.isNull(_cursorIndexOfConversationId) && cursor.isNull(_cursorIndexOfRemoteId) && cursor.isNull(_cursorIndexOfLastUpdateDatetime) && cursor.isNull(_cursorIndexOfIsInflated) && cursor.isNull(_cursorIndexOfCreationDatetime) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfIsHidden) && cursor.isNull(_cursorIndexOfIsScheduledMeeting) && cursor.isNull(_cursorIndexOfIsActive) && cursor.isNull(_cursorIndexOfIsMuted) && cursor.isNull(_cursorIndexOfIsCrossPod) && cursor.isNull(_cursorIndexOfIsPublicRoom) && cursor.isNull(_cursorIndexOfIsDiscoverable) && cursor.isNull(_cursorIndexOfIsReadOnly) && cursor.isNull(_cursorIndexOfIsCopyDisabled) && cursor.isNull(_cursorIndexOfIsMemberCanAddOtherMember) && cursor.isNull(_cursorIndexOfIsAccessRequested) && cursor.isNull(_cursorIndexOfIsGroup) && cursor.isNull(_cursorIndexOfConversationMemberCount) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeValue) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorCode))) {
                _tmpConversation = null;
              } else {
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfConversationId);
                final String _tmpRemoteId;
                _tmpRemoteId = cursor.getString(_cursorIndexOfRemoteId);
                final OffsetDateTime _tmpLastUpdateDatetime;
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfLastUpdateDatetime);
                _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
                final boolean _tmpIsInflated;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfIsInflated);
                _tmpIsInflated = _tmp_1 != 0;
                final Conversation.InflatedFields _tmpInflatedFields;
                if ((cursor.isNull(_cursorIndexOfCreationDatetime) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfIsHidden) && cursor.isNull(_cursorIndexOfIsScheduledMeeting) && cursor.isNull(_cursorIndexOfIsActive) && cursor.isNull(_cursorIndexOfIsMuted) && cursor.isNull(_cursorIndexOfIsCrossPod) && cursor.isNull(_cursorIndexOfIsPublicRoom) && cursor.isNull(_cursorIndexOfIsDiscoverable) && cursor.isNull(_cursorIndexOfIsReadOnly) && cursor.isNull(_cursorIndexOfIsCopyDisabled) && cursor.isNull(_cursorIndexOfIsMemberCanAddOtherMember) && cursor.isNull(_cursorIndexOfIsAccessRequested) && cursor.isNull(_cursorIndexOfIsGroup) && cursor.isNull(_cursorIndexOfConversationMemberCount) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeValue) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorCode))) {
                  _tmpInflatedFields = null;
                } else {
                  final OffsetDateTime _tmpCreationDatetime;
                  final String _tmp_2;
                  if (cursor.isNull(_cursorIndexOfCreationDatetime)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getString(_cursorIndexOfCreationDatetime);
                  }
                  _tmpCreationDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_2);
                  final String _tmpTitle;
                  _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                  final String _tmpDescription;
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                  final boolean _tmpIsHidden;
                  final int _tmp_3;
                  _tmp_3 = cursor.getInt(_cursorIndexOfIsHidden);
                  _tmpIsHidden = _tmp_3 != 0;
                  final boolean _tmpIsScheduledMeeting;
                  final int _tmp_4;
                  _tmp_4 = cursor.getInt(_cursorIndexOfIsScheduledMeeting);
                  _tmpIsScheduledMeeting = _tmp_4 != 0;
                  final boolean _tmpIsActive;
                  final int _tmp_5;
                  _tmp_5 = cursor.getInt(_cursorIndexOfIsActive);
                  _tmpIsActive = _tmp_5 != 0;
                  final boolean _tmpIsMuted;
                  final int _tmp_6;
                  _tmp_6 = cursor.getInt(_cursorIndexOfIsMuted);
                  _tmpIsMuted = _tmp_6 != 0;
                  final boolean _tmpIsCrossPod;
                  final int _tmp_7;
                  _tmp_7 = cursor.getInt(_cursorIndexOfIsCrossPod);
                  _tmpIsCrossPod = _tmp_7 != 0;
                  final boolean _tmpIsPublicRoom;
                  final int _tmp_8;
                  _tmp_8 = cursor.getInt(_cursorIndexOfIsPublicRoom);
                  _tmpIsPublicRoom = _tmp_8 != 0;
                  final boolean _tmpIsDiscoverable;
                  final int _tmp_9;
                  _tmp_9 = cursor.getInt(_cursorIndexOfIsDiscoverable);
                  _tmpIsDiscoverable = _tmp_9 != 0;
                  final boolean _tmpIsReadOnly;
                  final int _tmp_10;
                  _tmp_10 = cursor.getInt(_cursorIndexOfIsReadOnly);
                  _tmpIsReadOnly = _tmp_10 != 0;
                  final boolean _tmpIsCopyDisabled;
                  final int _tmp_11;
                  _tmp_11 = cursor.getInt(_cursorIndexOfIsCopyDisabled);
                  _tmpIsCopyDisabled = _tmp_11 != 0;
                  final boolean _tmpIsMemberCanAddOtherMember;
                  final int _tmp_12;
                  _tmp_12 = cursor.getInt(_cursorIndexOfIsMemberCanAddOtherMember);
                  _tmpIsMemberCanAddOtherMember = _tmp_12 != 0;
                  final boolean _tmpIsAccessRequested;
                  final int _tmp_13;
                  _tmp_13 = cursor.getInt(_cursorIndexOfIsAccessRequested);
                  _tmpIsAccessRequested = _tmp_13 != 0;
                  final boolean _tmpIsGroup;
                  final int _tmp_14;
                  _tmp_14 = cursor.getInt(_cursorIndexOfIsGroup);
                  _tmpIsGroup = _tmp_14 != 0;
                  final Integer _tmpMemberCount;
                  if (cursor.isNull(_cursorIndexOfConversationMemberCount)) {
                    _tmpMemberCount = null;
                  } else {
                    _tmpMemberCount = cursor.getInt(_cursorIndexOfConversationMemberCount);
                  }
                  final Conversation.InflatedFields.RoomWrapperConversationType _tmpRoomWrapperType;
                  if (cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeValue) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorCode)) {
                    _tmpRoomWrapperType = null;
                  } else {
                    final Conversation.Type _tmpValue;
                    final String _tmp_15;
                    _tmp_15 = cursor.getString(_cursorIndexOfConversationRoomWrapperTypeValue);
                    _tmpValue = conversationTypeConverter.toConversationType(_tmp_15);
                    final Error _tmpError;
                    if (cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfConversationRoomWrapperTypeErrorCode)) {
                      _tmpError = null;
                    } else {
                      final String _tmpMessage;
                      _tmpMessage = cursor.getString(_cursorIndexOfConversationRoomWrapperTypeErrorMessage);
                      final ErrorCode _tmpCode;
                      final String _tmp_16;
                      _tmp_16 = cursor.getString(_cursorIndexOfConversationRoomWrapperTypeErrorCode);
                      _tmpCode = errorCodeConverter.toErrorCode(_tmp_16);
                      _tmpError = new Error(_tmpMessage,_tmpCode);
                    }
                    _tmpRoomWrapperType = new Conversation.InflatedFields.RoomWrapperConversationType(_tmpValue,_tmpError);
                  }
                  _tmpInflatedFields = new Conversation.InflatedFields(_tmpCreationDatetime,_tmpTitle,_tmpDescription,_tmpRoomWrapperType,_tmpIsHidden,_tmpIsScheduledMeeting,_tmpIsActive,_tmpIsMuted,_tmpIsCrossPod,_tmpIsPublicRoom,_tmpIsDiscoverable,_tmpIsReadOnly,_tmpIsCopyDisabled,_tmpIsMemberCanAddOtherMember,_tmpIsAccessRequested,_tmpIsGroup,_tmpMemberCount);
                }
                _tmpConversation = new Conversation(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpIsInflated,_tmpInflatedFields);
              }
              final MessageAndAllDetail _tmpLastMessage;
              // The last message is absent only when the message, sender, body, state and
              // participant columns are all NULL. Any non-NULL column among them makes a
              // MessageAndAllDetail whose individual parts may still be null.
              if ((cursor.isNull(_cursorIndexOfMessageId) && cursor.isNull(_cursorIndexOfMessageRemoteId) && cursor.isNull(_cursorIndexOfMessageLastUpdateDatetime) && cursor.isNull(_cursorIndexOfMessageConversationId) && cursor.isNull(_cursorIndexOfMessageIngestionDatetime) && cursor.isNull(_cursorIndexOfSocialType) && cursor.isNull(_cursorIndexOfMaestroType) && cursor.isNull(_cursorIndexOfIsSuppressed) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeValue) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode) && cursor.isNull(_cursorIndexOfSenderId) && cursor.isNull(_cursorIndexOfSenderRemoteId) && cursor.isNull(_cursorIndexOfPrettyName) && cursor.isNull(_cursorIndexOfMessageBodyMessageId) && cursor.isNull(_cursorIndexOfMessageBodyLastUpdateDatetime) && cursor.isNull(_cursorIndexOfEncryptedBody) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyValue) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode) && cursor.isNull(_cursorIndexOfMessageStateMessageId) && cursor.isNull(_cursorIndexOfMessageStateLastUpdateDatetime) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateValue) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorCode) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUserRemoteId) && cursor.isNull(_cursorIndexOfUserLastUpdateDatetime) && cursor.isNull(_cursorIndexOfFirstName) && cursor.isNull(_cursorIndexOfLastName) && cursor.isNull(_cursorIndexOfPrettyName_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfCompanyName) && cursor.isNull(_cursorIndexOfDepartmentName) && cursor.isNull(_cursorIndexOfLocation) && cursor.isNull(_cursorIndexOfTitle_1) && cursor.isNull(_cursorIndexOfMobilePhoneNumber) && cursor.isNull(_cursorIndexOfWorkPhoneNumber) && cursor.isNull(_cursorIndexOfIsCrossPod_1) && cursor.isNull(_cursorIndexOfDefaultUrl) && cursor.isNull(_cursorIndexOfThumbnailUrl))) {
                _tmpLastMessage = null;
              } else {
                final Message _tmpMessage;
                // The Message itself spans the message columns plus the three sender columns; it
                // is null when all of those are NULL, even if a body, state or participant exists
                // in the same row.
                if (cursor.isNull(_cursorIndexOfMessageId) && cursor.isNull(_cursorIndexOfMessageRemoteId) && cursor.isNull(_cursorIndexOfMessageLastUpdateDatetime) && cursor.isNull(_cursorIndexOfMessageConversationId) && cursor.isNull(_cursorIndexOfMessageIngestionDatetime) && cursor.isNull(_cursorIndexOfSocialType) && cursor.isNull(_cursorIndexOfMaestroType) && cursor.isNull(_cursorIndexOfIsSuppressed) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeValue) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode) && cursor.isNull(_cursorIndexOfSenderId) && cursor.isNull(_cursorIndexOfSenderRemoteId) && cursor.isNull(_cursorIndexOfPrettyName)) {
                  _tmpMessage = null;
                } else {
                  final long _tmpId_1;
                  _tmpId_1 = cursor.getLong(_cursorIndexOfMessageId);
                  final String _tmpRemoteId_1;
                  _tmpRemoteId_1 = cursor.getString(_cursorIndexOfMessageRemoteId);
                  final OffsetDateTime _tmpLastUpdateDatetime_1;
                  final String _tmp_17;
                  _tmp_17 = cursor.getString(_cursorIndexOfMessageLastUpdateDatetime);
                  _tmpLastUpdateDatetime_1 = offsetDateTimeConverter.toOffsetDateTime(_tmp_17);
                  final long _tmpConversationId;
                  _tmpConversationId = cursor.getLong(_cursorIndexOfMessageConversationId);
                  final OffsetDateTime _tmpIngestionDatetime;
                  final String _tmp_18;
                  _tmp_18 = cursor.getString(_cursorIndexOfMessageIngestionDatetime);
                  _tmpIngestionDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_18);
                  final Message.SocialType _tmpSocialType;
                  final String _tmp_19;
                  _tmp_19 = cursor.getString(_cursorIndexOfSocialType);
                  // Social and maestro types are read as strings and handed to their converters
                  // without a NULL check here, so whatever a converter returns for a null column
                  // is passed on to the Message.
                  _tmpSocialType = messageSocialTypeConverter.toMessageSocialType(_tmp_19);
                  final Message.MaestroType _tmpMaestroType;
                  final String _tmp_20;
                  _tmp_20 = cursor.getString(_cursorIndexOfMaestroType);
                  _tmpMaestroType = messageMaestroTypeConverter.toMessageMaestroType(_tmp_20);
                  final boolean _tmpIsSuppressed;
                  final int _tmp_21;
                  _tmp_21 = cursor.getInt(_cursorIndexOfIsSuppressed);
                  _tmpIsSuppressed = _tmp_21 != 0;
                  final Message.RoomWrapperMessageType _tmpRoomWrapperType_1;
                  // The message type wrapper follows the same three-column rule as the
                  // conversation type wrapper, with messageTypeConverter reading its value.
                  if (cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeValue) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode)) {
                    _tmpRoomWrapperType_1 = null;
                  } else {
                    final Message.Type _tmpValue_1;
                    final String _tmp_22;
                    _tmp_22 = cursor.getString(_cursorIndexOfMessageRoomWrapperTypeValue);
                    _tmpValue_1 = messageTypeConverter.toMessageType(_tmp_22);
                    final Error _tmpError_1;
                    if (cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode)) {
                      _tmpError_1 = null;
                    } else {
                      final String _tmpMessage_1;
                      _tmpMessage_1 = cursor.getString(_cursorIndexOfMessageRoomWrapperTypeErrorMessage);
                      final ErrorCode _tmpCode_1;
                      final String _tmp_23;
                      _tmp_23 = cursor.getString(_cursorIndexOfMessageRoomWrapperTypeErrorCode);
                      _tmpCode_1 = errorCodeConverter.toErrorCode(_tmp_23);
                      _tmpError_1 = new Error(_tmpMessage_1,_tmpCode_1);
                    }
                    _tmpRoomWrapperType_1 = new Message.RoomWrapperMessageType(_tmpValue_1,_tmpError_1);
                  }
                  final UserEmbedded _tmpSender;
                  // The embedded sender is null only when its id, remote id and pretty name
                  // columns are all NULL; one present column builds a UserEmbedded with the others
                  // as stored.
                  if (cursor.isNull(_cursorIndexOfSenderId) && cursor.isNull(_cursorIndexOfSenderRemoteId) && cursor.isNull(_cursorIndexOfPrettyName)) {
                    _tmpSender = null;
                  } else {
                    final long _tmpId_2;
                    _tmpId_2 = cursor.getLong(_cursorIndexOfSenderId);
                    final String _tmpRemoteId_2;
                    _tmpRemoteId_2 = cursor.getString(_cursorIndexOfSenderRemoteId);
                    final String _tmpPrettyName;
                    _tmpPrettyName = cursor.getString(_cursorIndexOfPrettyName);
                    _tmpSender = new UserEmbedded(_tmpId_2,_tmpRemoteId_2,_tmpPrettyName);
                  }
                  _tmpMessage = new Message(_tmpId_1,_tmpRemoteId_1,_tmpLastUpdateDatetime_1,_tmpConversationId,_tmpIngestionDatetime,_tmpSender,_tmpRoomWrapperType_1,_tmpSocialType,_tmpMaestroType,_tmpIsSuppressed);
                }
                final MessageBody _tmpBody;
                // The body group has its own all-NULL test over six columns, so a message with no
                // body row yields a null body while the message itself is still built.
                if (cursor.isNull(_cursorIndexOfMessageBodyMessageId) && cursor.isNull(_cursorIndexOfMessageBodyLastUpdateDatetime) && cursor.isNull(_cursorIndexOfEncryptedBody) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyValue) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)) {
                  _tmpBody = null;
                } else {
                  final long _tmpMessageId;
                  _tmpMessageId = cursor.getLong(_cursorIndexOfMessageBodyMessageId);
                  final OffsetDateTime _tmpLastUpdateDatetime_2;
                  final String _tmp_24;
                  _tmp_24 = cursor.getString(_cursorIndexOfMessageBodyLastUpdateDatetime);
                  _tmpLastUpdateDatetime_2 = offsetDateTimeConverter.toOffsetDateTime(_tmp_24);
                  final String _tmpEncryptedBody;
                  _tmpEncryptedBody = cursor.getString(_cursorIndexOfEncryptedBody);
                  // The decrypted body is a RoomWrapperString: a string value with an optional
                  // Error, built from three columns under the same null rules as the other
                  // wrappers, with no converter for the value.
                  final RoomWrapperString _tmpDecryptedBodyRoomWrapperString;
                  if (cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyValue) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)) {
                    _tmpDecryptedBodyRoomWrapperString = null;
                  } else {
                    final String _tmpValue_2;
                    _tmpValue_2 = cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyValue);
                    final Error _tmpError_2;
                    if (cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)) {
                      _tmpError_2 = null;
                    } else {
                      final String _tmpMessage_2;
                      _tmpMessage_2 = cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage);
                      final ErrorCode _tmpCode_2;
                      final String _tmp_25;
                      _tmp_25 = cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode);
                      _tmpCode_2 = errorCodeConverter.toErrorCode(_tmp_25);
                      _tmpError_2 = new Error(_tmpMessage_2,_tmpCode_2);
                    }
                    _tmpDecryptedBodyRoomWrapperString = new RoomWrapperString(_tmpValue_2,_tmpError_2);
                  }
                  _tmpBody = new MessageBody(_tmpMessageId,_tmpLastUpdateDatetime_2,_tmpEncryptedBody,_tmpDecryptedBodyRoomWrapperString);
                }
                final MessageState _tmpState;
                // The state group is null only when its five columns are all NULL; its nested
                // wrapper reads its value through messageStateConverter.
                if (cursor.isNull(_cursorIndexOfMessageStateMessageId) && cursor.isNull(_cursorIndexOfMessageStateLastUpdateDatetime) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateValue) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorCode)) {
                  _tmpState = null;
                } else {
                  final long _tmpMessageId_1;
                  _tmpMessageId_1 = cursor.getLong(_cursorIndexOfMessageStateMessageId);
                  final OffsetDateTime _tmpLastUpdateDatetime_3;
                  final String _tmp_26;
                  _tmp_26 = cursor.getString(_cursorIndexOfMessageStateLastUpdateDatetime);
                  _tmpLastUpdateDatetime_3 = offsetDateTimeConverter.toOffsetDateTime(_tmp_26);
                  final MessageState.RoomWrapperMessageState _tmpRoomWrapperMessageState;
                  if (cursor.isNull(_cursorIndexOfMessageRoomWrapperStateValue) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorCode)) {
                    _tmpRoomWrapperMessageState = null;
                  } else {
                    final MessageState.State _tmpValue_3;
                    final String _tmp_27;
                    _tmp_27 = cursor.getString(_cursorIndexOfMessageRoomWrapperStateValue);
                    _tmpValue_3 = messageStateConverter.toMessageState(_tmp_27);
                    final Error _tmpError_3;
                    if (cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorMessage) && cursor.isNull(_cursorIndexOfMessageRoomWrapperStateErrorCode)) {
                      _tmpError_3 = null;
                    } else {
                      final String _tmpMessage_3;
                      _tmpMessage_3 = cursor.getString(_cursorIndexOfMessageRoomWrapperStateErrorMessage);
                      final ErrorCode _tmpCode_3;
                      final String _tmp_28;
                      _tmp_28 = cursor.getString(_cursorIndexOfMessageRoomWrapperStateErrorCode);
                      _tmpCode_3 = errorCodeConverter.toErrorCode(_tmp_28);
                      _tmpError_3 = new Error(_tmpMessage_3,_tmpCode_3);
                    }
                    _tmpRoomWrapperMessageState = new MessageState.RoomWrapperMessageState(_tmpValue_3,_tmpError_3);
                  }
                  _tmpState = new MessageState(_tmpMessageId_1,_tmpLastUpdateDatetime_3,_tmpRoomWrapperMessageState);
                }
                final User _tmpParticipant;
                // The participant is a full User from the page row; it is null only when all 16
                // user columns are NULL.
                if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUserRemoteId) && cursor.isNull(_cursorIndexOfUserLastUpdateDatetime) && cursor.isNull(_cursorIndexOfFirstName) && cursor.isNull(_cursorIndexOfLastName) && cursor.isNull(_cursorIndexOfPrettyName_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfCompanyName) && cursor.isNull(_cursorIndexOfDepartmentName) && cursor.isNull(_cursorIndexOfLocation) && cursor.isNull(_cursorIndexOfTitle_1) && cursor.isNull(_cursorIndexOfMobilePhoneNumber) && cursor.isNull(_cursorIndexOfWorkPhoneNumber) && cursor.isNull(_cursorIndexOfIsCrossPod_1) && cursor.isNull(_cursorIndexOfDefaultUrl) && cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                  _tmpParticipant = null;
                } else {
                  final long _tmpId_3;
                  _tmpId_3 = cursor.getLong(_cursorIndexOfId);
                  final String _tmpRemoteId_3;
                  _tmpRemoteId_3 = cursor.getString(_cursorIndexOfUserRemoteId);
                  final OffsetDateTime _tmpLastUpdateDatetime_4;
                  final String _tmp_29;
                  _tmp_29 = cursor.getString(_cursorIndexOfUserLastUpdateDatetime);
                  _tmpLastUpdateDatetime_4 = offsetDateTimeConverter.toOffsetDateTime(_tmp_29);
                  final String _tmpFirstName;
                  _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
                  final String _tmpLastName;
                  _tmpLastName = cursor.getString(_cursorIndexOfLastName);
                  final String _tmpPrettyName_1;
                  _tmpPrettyName_1 = cursor.getString(_cursorIndexOfPrettyName_1);
                  final String _tmpEmail;
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                  final String _tmpCompanyName;
                  _tmpCompanyName = cursor.getString(_cursorIndexOfCompanyName);
                  final String _tmpDepartmentName;
                  _tmpDepartmentName = cursor.getString(_cursorIndexOfDepartmentName);
                  final String _tmpLocation;
                  _tmpLocation = cursor.getString(_cursorIndexOfLocation);
                  final String _tmpTitle_1;
                  _tmpTitle_1 = cursor.getString(_cursorIndexOfTitle_1);
                  final String _tmpMobilePhoneNumber;
                  _tmpMobilePhoneNumber = cursor.getString(_cursorIndexOfMobilePhoneNumber);
                  final String _tmpWorkPhoneNumber;
                  _tmpWorkPhoneNumber = cursor.getString(_cursorIndexOfWorkPhoneNumber);
                  final boolean _tmpIsCrossPod_2;
                  final int _tmp_30;
                  _tmp_30 = cursor.getInt(_cursorIndexOfIsCrossPod_1);
                  _tmpIsCrossPod_2 = _tmp_30 != 0;
                  final User.Avatar _tmpAvatar;
                  // Only one URL is needed for an avatar: a row with a thumbnail URL but no
                  // default URL gives an Avatar whose default URL is null.
                  if (cursor.isNull(_cursorIndexOfDefaultUrl) && cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                    _tmpAvatar = null;
                  } else {
                    final String _tmpDefaultUrl;
                    _tmpDefaultUrl = cursor.getString(_cursorIndexOfDefaultUrl);
                    final String _tmpThumbnailUrl;
                    _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
                    _tmpAvatar = new User.Avatar(_tmpDefaultUrl,_tmpThumbnailUrl);
                  }
                  _tmpParticipant = new User(_tmpId_3,_tmpRemoteId_3,_tmpLastUpdateDatetime_4,_tmpFirstName,_tmpLastName,_tmpPrettyName_1,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle_1,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod_2);
                }
                List<MessageAttachment> _tmpAttachments;
                final long _tmpKey_4;
                // Lookups repeat the first-pass condition: without a message id there is no key
                // and the list is null here, then replaced by an empty list below. A key present
                // in the map always maps to a list, because the first pass created one.
                if (!cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpKey_4 = cursor.getLong(_cursorIndexOfMessageId);
                  _tmpAttachments = _collectionAttachments.get(_tmpKey_4);
                } else {
                  _tmpAttachments = null;
                }
                // The empty fallback keeps every list handed to MessageAndAllDetail non-null, so
                // consumers can iterate without a null check.
                if (_tmpAttachments == null) {
                  _tmpAttachments = new ArrayList<MessageAttachment>();
                }
                List<MessageCustomEntity> _tmpEntityCustoms;
                final long _tmpKey_5;
                if (!cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpKey_5 = cursor.getLong(_cursorIndexOfMessageId);
                  _tmpEntityCustoms = _collectionMessageEntityCustoms.get(_tmpKey_5);
                } else {
                  _tmpEntityCustoms = null;
                }
                if (_tmpEntityCustoms == null) {
                  _tmpEntityCustoms = new ArrayList<MessageCustomEntity>();
                }
                List<MessageEntityMention> _tmpEntityMentions;
                final long _tmpKey_6;
                if (!cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpKey_6 = cursor.getLong(_cursorIndexOfMessageId);
                  _tmpEntityMentions = _collectionMessageEntityMentions.get(_tmpKey_6);
                } else {
                  _tmpEntityMentions = null;
                }
                if (_tmpEntityMentions == null) {
                  _tmpEntityMentions = new ArrayList<MessageEntityMention>();
                }
                List<MessageEntityTag> _tmpEntityCashtags;
                final long _tmpKey_7;
                if (!cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpKey_7 = cursor.getLong(_cursorIndexOfMessageId);
                  _tmpEntityCashtags = _collectionMessageEntityTags.get(_tmpKey_7);
                } else {
                  _tmpEntityCashtags = null;
                }
                if (_tmpEntityCashtags == null) {
                  _tmpEntityCashtags = new ArrayList<MessageEntityTag>();
                }
                List<MessageEntityUrl> _tmpEntityUrls;
                final long _tmpKey_8;
                if (!cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpKey_8 = cursor.getLong(_cursorIndexOfMessageId);
                  _tmpEntityUrls = _collectionMessageEntityUrls.get(_tmpKey_8);
                } else {
                  _tmpEntityUrls = null;
                }
                if (_tmpEntityUrls == null) {
                  _tmpEntityUrls = new ArrayList<MessageEntityUrl>();
                }
                // Arguments go in the MessageAndAllDetail constructor order: message, body,
                // participant, state, then attachments, custom entities, mentions, tags and URLs.
                _tmpLastMessage = new MessageAndAllDetail(_tmpMessage,_tmpBody,_tmpParticipant,_tmpState,_tmpAttachments,_tmpEntityCustoms,_tmpEntityMentions,_tmpEntityCashtags,_tmpEntityUrls);
              }
              // Members and keys are looked up by conversation id; a fresh empty list is used when
              // nothing is stored under that id.
              List<User> _tmpCollectionMembersItem;
              final long _tmpKey_9;
              _tmpKey_9 = cursor.getLong(_cursorIndexOfConversationId);
              _tmpCollectionMembersItem = _collectionMembers.get(_tmpKey_9);
              if (_tmpCollectionMembersItem == null) {
                _tmpCollectionMembersItem = new ArrayList<User>();
              }
              List<ConversationKey> _tmpCollectionKeysItem;
              final long _tmpKey_10;
              _tmpKey_10 = cursor.getLong(_cursorIndexOfConversationId);
              _tmpCollectionKeysItem = _collectionConversationKeys.get(_tmpKey_10);
              if (_tmpCollectionKeysItem == null) {
                _tmpCollectionKeysItem = new ArrayList<ConversationKey>();
              }
              final ConversationUnreadMessageCount _tmpCollectionUnreadMessageCountsItem;
              final long _tmpKey_11;
              _tmpKey_11 = cursor.getLong(_cursorIndexOfConversationId);
              // Unread count and conference stay null when their fetch helper found no row for
              // this conversation id.
              _tmpCollectionUnreadMessageCountsItem = _collectionUnreadMessageCounts.get(_tmpKey_11);
              final ConferenceAndAllDetail _tmpCollectionConferencesItem;
              final long _tmpKey_12;
              _tmpKey_12 = cursor.getLong(_cursorIndexOfConversationId);
              _tmpCollectionConferencesItem = _collectionConferences.get(_tmpKey_12);
              // Rows of the same conversation receive the same member and key list objects, which
              // the fetch helpers filled once for that id.
              _item = new ConversationAndAllDetail(_tmpConversation,_tmpLastMessage,_tmpCollectionMembersItem,_tmpCollectionKeysItem,_tmpCollectionUnreadMessageCountsItem,_tmpCollectionConferencesItem);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Fills each conversation's member list: it joins conversation_member with user for every
  // conversation id that is a key of the map, and appends each matching User to the list stored
  // under that id. The lists must already exist; rows whose key has no list are skipped.
  public final void __fetchRelationshipuserAscomSymphonyModulesDomainUser(
      final LongSparseArray<ArrayList<User>> _map) {
    // An empty map would yield IN (), which matches nothing, so the method returns before building
    // any SQL.
    if (_map.isEmpty()) {
      return;
    }
    // A map larger than MAX_BIND_PARAMETER_CNT (999) is split into chunks of that size, and the
    // method calls itself on each. With 2500 keys the calls get 999, 999 and 502 keys. The chunks
    // hold the same ArrayList objects as the map, so users appended by the recursive calls already
    // sit in the caller's lists and no copy back is needed.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<User>> _tmpInnerMap = new LongSparseArray<ArrayList<User>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // keyAt walks the keys in ascending order, so each chunk covers a contiguous range of
        // conversation ids.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipuserAscomSymphonyModulesDomainUser(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<User>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the size is an exact multiple of the limit the counter
      // is 0 here, and no empty chunk is sent.
      if (_tmpIndex > 0) {
        __fetchRelationshipuserAscomSymphonyModulesDomainUser(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction's conversation id is selected after the 16 user columns so each user row can be
    // matched back to its conversation. A user who belongs to two conversations of the page comes
    // back twice, once per junction row, and lands in both lists.
    _stringBuilder.append("SELECT `user`.`user_id` AS `user_id`,`user`.`user_remote_id` AS `user_remote_id`,`user`.`user_last_update_datetime` AS `user_last_update_datetime`,`user`.`user_first_name` AS `user_first_name`,`user`.`user_last_name` AS `user_last_name`,`user`.`user_pretty_name` AS `user_pretty_name`,`user`.`user_email` AS `user_email`,`user`.`user_company_name` AS `user_company_name`,`user`.`user_department_name` AS `user_department_name`,`user`.`user_location` AS `user_location`,`user`.`user_title` AS `user_title`,`user`.`user_mobile_phone_number` AS `user_mobile_phone_number`,`user`.`user_work_phone_number` AS `user_work_phone_number`,`user`.`user_is_cross_pod` AS `user_is_cross_pod`,`user`.`user_avatar_default_url` AS `user_avatar_default_url`,`user`.`user_avatar_thumbnail_url` AS `user_avatar_thumbnail_url`,_junction.`conversation_member_conversation_id` FROM `conversation_member` AS _junction INNER JOIN `user` ON (_junction.`conversation_member_user_id` = `user`.`user_id`) WHERE _junction.`conversation_member_conversation_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the map keys as the IN list, parameter i+1 receiving keyAt(i), so the placeholder
    // count built above and the bound values always agree.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for a missing column, and each
      // field below then takes a default: 0 for numbers, false for flags and null for objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(_cursor, "user_remote_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "user_last_update_datetime");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndex(_cursor, "user_first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndex(_cursor, "user_last_name");
      final int _cursorIndexOfPrettyName = CursorUtil.getColumnIndex(_cursor, "user_pretty_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "user_email");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndex(_cursor, "user_company_name");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndex(_cursor, "user_department_name");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "user_location");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "user_title");
      final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndex(_cursor, "user_mobile_phone_number");
      final int _cursorIndexOfWorkPhoneNumber = CursorUtil.getColumnIndex(_cursor, "user_work_phone_number");
      final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndex(_cursor, "user_is_cross_pod");
      final int _cursorIndexOfDefaultUrl = CursorUtil.getColumnIndex(_cursor, "user_avatar_default_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(_cursor, "user_avatar_thumbnail_url");
      // _junction.`conversation_member_conversation_id` FROM `conversation_member`
      final int _itemKeyIndex = 16;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        // Each row's key is the conversation id from the junction row, not a column of the user,
        // which is what lets one user fill several conversations.
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<User> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final User _item_1;
          final long _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpRemoteId;
          if (_cursorIndexOfRemoteId == -1) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
          }
          final OffsetDateTime _tmpLastUpdateDatetime;
          if (_cursorIndexOfLastUpdateDatetime == -1) {
            _tmpLastUpdateDatetime = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
          }
          final String _tmpFirstName;
          if (_cursorIndexOfFirstName == -1) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursorIndexOfLastName == -1) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpPrettyName;
          if (_cursorIndexOfPrettyName == -1) {
            _tmpPrettyName = null;
          } else {
            _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
          }
          final String _tmpEmail;
          if (_cursorIndexOfEmail == -1) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpCompanyName;
          if (_cursorIndexOfCompanyName == -1) {
            _tmpCompanyName = null;
          } else {
            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
          }
          final String _tmpDepartmentName;
          if (_cursorIndexOfDepartmentName == -1) {
            _tmpDepartmentName = null;
          } else {
            _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
          }
          final String _tmpLocation;
          if (_cursorIndexOfLocation == -1) {
            _tmpLocation = null;
          } else {
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
          }
          final String _tmpTitle;
          if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpMobilePhoneNumber;
          if (_cursorIndexOfMobilePhoneNumber == -1) {
            _tmpMobilePhoneNumber = null;
          } else {
            _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
          }
          final String _tmpWorkPhoneNumber;
          if (_cursorIndexOfWorkPhoneNumber == -1) {
            _tmpWorkPhoneNumber = null;
          } else {
            _tmpWorkPhoneNumber = _cursor.getString(_cursorIndexOfWorkPhoneNumber);
          }
          final boolean _tmpIsCrossPod;
          if (_cursorIndexOfIsCrossPod == -1) {
            _tmpIsCrossPod = false;
          } else {
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCrossPod);
            _tmpIsCrossPod = _tmp_1 != 0;
          }
          final User.Avatar _tmpAvatar;
          // The avatar is null when both URL columns are missing or NULL; either one present is
          // enough to build it.
          if ((_cursorIndexOfDefaultUrl == -1 || _cursor.isNull(_cursorIndexOfDefaultUrl)) && (_cursorIndexOfThumbnailUrl == -1 || _cursor.isNull(_cursorIndexOfThumbnailUrl))) {
            _tmpAvatar = null;
          } else {
            final String _tmpDefaultUrl;
            if (_cursorIndexOfDefaultUrl == -1) {
              _tmpDefaultUrl = null;
            } else {
              _tmpDefaultUrl = _cursor.getString(_cursorIndexOfDefaultUrl);
            }
            final String _tmpThumbnailUrl;
            if (_cursorIndexOfThumbnailUrl == -1) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            _tmpAvatar = new User.Avatar(_tmpDefaultUrl,_tmpThumbnailUrl);
          }
          _item_1 = new User(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpFirstName,_tmpLastName,_tmpPrettyName,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod);
          // Appends to the list owned by the map entry, the same list object that the second pass
          // of convertRows reads for this conversation.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each conversation's key list from conversation_key with one query for all conversation
  // ids in the map. It splits large maps and appends to shared lists as the member fetcher does,
  // but reads the table directly, without a junction.
  public final void __fetchRelationshipconversation_keyAscomSymphonyModulesDomainConversationKey(
      final LongSparseArray<ArrayList<ConversationKey>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<ConversationKey>> _tmpInnerMap = new LongSparseArray<ArrayList<ConversationKey>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipconversation_keyAscomSymphonyModulesDomainConversationKey(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ConversationKey>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipconversation_keyAscomSymphonyModulesDomainConversationKey(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN filter is on conversation_key_conversation_id, the same column the loop below reads
    // back as the key.
    _stringBuilder.append("SELECT `conversation_key_conversation_id`,`conversation_key_rotation_id`,`conversation_key_last_update_datetime`,`conversation_key_wrapped_key`,`conversation_key_room_wrapper_unwrapped_key_value`,`conversation_key_room_wrapper_unwrapped_key_error_message`,`conversation_key_room_wrapper_unwrapped_key_error_code` FROM `conversation_key` WHERE `conversation_key_conversation_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Without the key column no row could be matched to a conversation, so every list stays
      // empty and the method returns; the finally still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_key_conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The same column is looked up again as an entity field: it supplies both the map key and
      // the ConversationKey's own conversation id.
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conversation_key_conversation_id");
      final int _cursorIndexOfRotationId = CursorUtil.getColumnIndex(_cursor, "conversation_key_rotation_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "conversation_key_last_update_datetime");
      final int _cursorIndexOfWrappedKey = CursorUtil.getColumnIndex(_cursor, "conversation_key_wrapped_key");
      final int _cursorIndexOfUnwrappedKeyValue = CursorUtil.getColumnIndex(_cursor, "conversation_key_room_wrapper_unwrapped_key_value");
      final int _cursorIndexOfUnwrappedKeyErrorMessage = CursorUtil.getColumnIndex(_cursor, "conversation_key_room_wrapper_unwrapped_key_error_message");
      final int _cursorIndexOfUnwrappedKeyErrorCode = CursorUtil.getColumnIndex(_cursor, "conversation_key_room_wrapper_unwrapped_key_error_code");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ConversationKey> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ConversationKey _item_1;
          final long _tmpConversationId;
          // An absent column gives 0 for a long field and null for an object field, so a
          // ConversationKey is still built from whatever columns exist.
          if (_cursorIndexOfConversationId == -1) {
            _tmpConversationId = 0;
          } else {
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
          }
          final long _tmpRotationId;
          if (_cursorIndexOfRotationId == -1) {
            _tmpRotationId = 0;
          } else {
            _tmpRotationId = _cursor.getLong(_cursorIndexOfRotationId);
          }
          final OffsetDateTime _tmpLastUpdateDatetime;
          if (_cursorIndexOfLastUpdateDatetime == -1) {
            _tmpLastUpdateDatetime = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
          }
          final String _tmpWrappedKey;
          if (_cursorIndexOfWrappedKey == -1) {
            _tmpWrappedKey = null;
          } else {
            _tmpWrappedKey = _cursor.getString(_cursorIndexOfWrappedKey);
          }
          final RoomWrapperString _tmpUnwrappedKeyRoomWrapperString;
          // The unwrapped key wrapper is null only when its value, error message and error code
          // are all absent or NULL; an error alone still yields a wrapper with a null value.
          if ((_cursorIndexOfUnwrappedKeyValue == -1 || _cursor.isNull(_cursorIndexOfUnwrappedKeyValue)) && (_cursorIndexOfUnwrappedKeyErrorMessage == -1 || _cursor.isNull(_cursorIndexOfUnwrappedKeyErrorMessage)) && (_cursorIndexOfUnwrappedKeyErrorCode == -1 || _cursor.isNull(_cursorIndexOfUnwrappedKeyErrorCode))) {
            _tmpUnwrappedKeyRoomWrapperString = null;
          } else {
            final String _tmpValue;
            if (_cursorIndexOfUnwrappedKeyValue == -1) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfUnwrappedKeyValue);
            }
            final Error _tmpError;
            // The Error inside the wrapper is built only when its message or its code is present
            // and non-NULL, the same rule the conversation readers apply.
            if ((_cursorIndexOfUnwrappedKeyErrorMessage == -1 || _cursor.isNull(_cursorIndexOfUnwrappedKeyErrorMessage)) && (_cursorIndexOfUnwrappedKeyErrorCode == -1 || _cursor.isNull(_cursorIndexOfUnwrappedKeyErrorCode))) {
              _tmpError = null;
            } else {
              final String _tmpMessage;
              if (_cursorIndexOfUnwrappedKeyErrorMessage == -1) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _cursor.getString(_cursorIndexOfUnwrappedKeyErrorMessage);
              }
              final ErrorCode _tmpCode;
              if (_cursorIndexOfUnwrappedKeyErrorCode == -1) {
                _tmpCode = null;
              } else {
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUnwrappedKeyErrorCode);
                _tmpCode = errorCodeConverter.toErrorCode(_tmp_1);
              }
              _tmpError = new Error(_tmpMessage,_tmpCode);
            }
            _tmpUnwrappedKeyRoomWrapperString = new RoomWrapperString(_tmpValue,_tmpError);
          }
          // Arguments follow the ConversationKey constructor: conversation id, rotation id, last
          // update, wrapped key, then the unwrapped key wrapper.
          _item_1 = new ConversationKey(_tmpConversationId,_tmpRotationId,_tmpLastUpdateDatetime,_tmpWrappedKey,_tmpUnwrappedKeyRoomWrapperString);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills one ConversationUnreadMessageCount per conversation id. The map's values start as null
  // and are replaced rather than appended to, and ids with no row keep null.
  public final void __fetchRelationshipconversation_unread_message_countAscomSymphonyModulesDomainConversationUnreadMessageCount(
      final LongSparseArray<ConversationUnreadMessageCount> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ConversationUnreadMessageCount> _tmpInnerMap = new LongSparseArray<ConversationUnreadMessageCount>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunks copy only the keys, with null values, because there is no shared list object to
        // fill; the recursive call stores its results in the chunk, and putAll copies them back
        // into the map. Without that putAll the counts found for a chunk would be lost with it.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipconversation_unread_message_countAscomSymphonyModulesDomainConversationUnreadMessageCount(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ConversationUnreadMessageCount>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The final partial chunk gets the same fetch-then-putAll treatment, so counts from the last
      // keys also reach the caller's map.
      if (_tmpIndex > 0) {
        __fetchRelationshipconversation_unread_message_countAscomSymphonyModulesDomainConversationUnreadMessageCount(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the four count columns by name and filters on the conversation id column, which the
    // loop reads back as the key.
    _stringBuilder.append("SELECT `conversation_unread_message_count_conversation_id`,`conversation_unread_message_count_last_update_datetime`,`conversation_unread_message_count_count`,`conversation_unread_message_count_has_mention` FROM `conversation_unread_message_count` WHERE `conversation_unread_message_count_conversation_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Same guard as the list fetchers: with no key column no count can be matched, so every
      // value stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_unread_message_count_conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conversation_unread_message_count_conversation_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "conversation_unread_message_count_last_update_datetime");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndex(_cursor, "conversation_unread_message_count_count");
      final int _cursorIndexOfHasMention = CursorUtil.getColumnIndex(_cursor, "conversation_unread_message_count_has_mention");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey rather than get, because the values are still null placeholders and get
        // could not tell a requested key from one that was never asked for.
        if (_map.containsKey(_tmpKey)) {
          final ConversationUnreadMessageCount _item_1;
          final long _tmpConversationId;
          if (_cursorIndexOfConversationId == -1) {
            _tmpConversationId = 0;
          } else {
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
          }
          final OffsetDateTime _tmpLastUpdateDatetime;
          if (_cursorIndexOfLastUpdateDatetime == -1) {
            _tmpLastUpdateDatetime = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
          }
          final int _tmpCount;
          // An absent count column gives 0 and an absent mention column gives false, so an object
          // is still built from a partial row.
          if (_cursorIndexOfCount == -1) {
            _tmpCount = 0;
          } else {
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
          }
          final boolean _tmpHasMention;
          if (_cursorIndexOfHasMention == -1) {
            _tmpHasMention = false;
          } else {
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasMention);
            _tmpHasMention = _tmp_1 != 0;
          }
          _item_1 = new ConversationUnreadMessageCount(_tmpConversationId,_tmpLastUpdateDatetime,_tmpCount,_tmpHasMention);
          // put replaces the placeholder; if several rows share a conversation id, the last one
          // read wins.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills one ConferenceAndAllDetail per conversation id from conference_and_all_detail, which
  // carries conference and user columns in the same row; ids with no row keep null.
  public final void __fetchRelationshipconference_and_all_detailAscomSymphonyModulesDomainConferenceAndAllDetail(
      final LongSparseArray<ConferenceAndAllDetail> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ConferenceAndAllDetail> _tmpInnerMap = new LongSparseArray<ConferenceAndAllDetail>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // As in the unread-count fetcher, chunk values start null and are copied back into the map
        // with putAll after each recursive call.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipconference_and_all_detailAscomSymphonyModulesDomainConferenceAndAllDetail(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ConferenceAndAllDetail>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipconference_and_all_detailAscomSymphonyModulesDomainConferenceAndAllDetail(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named directly, without a table qualifier or join, because one source
    // supplies both the conference and the user columns.
    _stringBuilder.append("SELECT `conference_conversation_id`,`conference_last_update_datetime`,`conference_initiator_id`,`conference_is_joined`,`conference_number_joined_participants`,`conference_start_datetime`,`user_id`,`user_remote_id`,`user_last_update_datetime`,`user_first_name`,`user_last_name`,`user_pretty_name`,`user_email`,`user_company_name`,`user_department_name`,`user_location`,`user_title`,`user_mobile_phone_number`,`user_work_phone_number`,`user_is_cross_pod`,`user_avatar_default_url`,`user_avatar_thumbnail_url` FROM `conference_and_all_detail` WHERE `conference_conversation_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Without the conference conversation id column nothing can be matched, so every entry stays
      // null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conference_conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conference_conversation_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "conference_last_update_datetime");
      final int _cursorIndexOfInitiatorId = CursorUtil.getColumnIndex(_cursor, "conference_initiator_id");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndex(_cursor, "conference_is_joined");
      final int _cursorIndexOfNumberJoinedParticipants = CursorUtil.getColumnIndex(_cursor, "conference_number_joined_participants");
      final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndex(_cursor, "conference_start_datetime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(_cursor, "user_remote_id");
      final int _cursorIndexOfLastUpdateDatetime_1 = CursorUtil.getColumnIndex(_cursor, "user_last_update_datetime");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndex(_cursor, "user_first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndex(_cursor, "user_last_name");
      final int _cursorIndexOfPrettyName = CursorUtil.getColumnIndex(_cursor, "user_pretty_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "user_email");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndex(_cursor, "user_company_name");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndex(_cursor, "user_department_name");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "user_location");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "user_title");
      final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndex(_cursor, "user_mobile_phone_number");
      final int _cursorIndexOfWorkPhoneNumber = CursorUtil.getColumnIndex(_cursor, "user_work_phone_number");
      final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndex(_cursor, "user_is_cross_pod");
      final int _cursorIndexOfDefaultUrl = CursorUtil.getColumnIndex(_cursor, "user_avatar_default_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(_cursor, "user_avatar_thumbnail_url");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final ConferenceAndAllDetail _item_1;
          final Conference _tmpConference;
          // The conference is null only when its six columns are all absent or NULL; the user part
          // is tested separately, so an item can hold a conference without a participant, or the
          // reverse.
          if (((_cursorIndexOfConversationId == -1 || _cursor.isNull(_cursorIndexOfConversationId)) && (_cursorIndexOfLastUpdateDatetime == -1 || _cursor.isNull(_cursorIndexOfLastUpdateDatetime)) && (_cursorIndexOfInitiatorId == -1 || _cursor.isNull(_cursorIndexOfInitiatorId)) && (_cursorIndexOfIsJoined == -1 || _cursor.isNull(_cursorIndexOfIsJoined)) && (_cursorIndexOfNumberJoinedParticipants == -1 || _cursor.isNull(_cursorIndexOfNumberJoinedParticipants)) && (_cursorIndexOfStartDatetime == -1 || _cursor.isNull(_cursorIndexOfStartDatetime)))) {
            _tmpConference = null;
          } else {
            final long _tmpConversationId;
            if (_cursorIndexOfConversationId == -1) {
              _tmpConversationId = 0;
            } else {
              _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime;
            if (_cursorIndexOfLastUpdateDatetime == -1) {
              _tmpLastUpdateDatetime = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            }
            final long _tmpInitiatorId;
            if (_cursorIndexOfInitiatorId == -1) {
              _tmpInitiatorId = 0;
            } else {
              _tmpInitiatorId = _cursor.getLong(_cursorIndexOfInitiatorId);
            }
            final boolean _tmpIsJoined;
            if (_cursorIndexOfIsJoined == -1) {
              _tmpIsJoined = false;
            } else {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsJoined);
              _tmpIsJoined = _tmp_1 != 0;
            }
            final int _tmpNumberJoinedParticipants;
            if (_cursorIndexOfNumberJoinedParticipants == -1) {
              _tmpNumberJoinedParticipants = 0;
            } else {
              _tmpNumberJoinedParticipants = _cursor.getInt(_cursorIndexOfNumberJoinedParticipants);
            }
            final OffsetDateTime _tmpStartDatetime;
            if (_cursorIndexOfStartDatetime == -1) {
              _tmpStartDatetime = null;
            } else {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDatetime);
              _tmpStartDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_2);
            }
            _tmpConference = new Conference(_tmpConversationId,_tmpLastUpdateDatetime,_tmpInitiatorId,_tmpIsJoined,_tmpNumberJoinedParticipants,_tmpStartDatetime);
          }
          final User _tmpParticipant;
          // The participant's 16 user columns follow the same rule: null only when each of them is
          // absent or NULL.
          if (((_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfRemoteId == -1 || _cursor.isNull(_cursorIndexOfRemoteId)) && (_cursorIndexOfLastUpdateDatetime_1 == -1 || _cursor.isNull(_cursorIndexOfLastUpdateDatetime_1)) && (_cursorIndexOfFirstName == -1 || _cursor.isNull(_cursorIndexOfFirstName)) && (_cursorIndexOfLastName == -1 || _cursor.isNull(_cursorIndexOfLastName)) && (_cursorIndexOfPrettyName == -1 || _cursor.isNull(_cursorIndexOfPrettyName)) && (_cursorIndexOfEmail == -1 || _cursor.isNull(_cursorIndexOfEmail)) && (_cursorIndexOfCompanyName == -1 || _cursor.isNull(_cursorIndexOfCompanyName)) && (_cursorIndexOfDepartmentName == -1 || _cursor.isNull(_cursorIndexOfDepartmentName)) && (_cursorIndexOfLocation == -1 || _cursor.isNull(_cursorIndexOfLocation)) && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle)) && (_cursorIndexOfMobilePhoneNumber == -1 || _cursor.isNull(_cursorIndexOfMobilePhoneNumber)) && (_cursorIndexOfWorkPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfWorkPhoneNumber)) && (_cursorIndexOfIsCrossPod == -1 || _cursor.isNull(_cursorIndexOfIsCrossPod)) && (_cursorIndexOfDefaultUrl == -1 || _cursor.isNull(_cursorIndexOfDefaultUrl)) && (_cursorIndexOfThumbnailUrl == -1 || _cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
            _tmpParticipant = null;
          } else {
            final long _tmpId;
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpRemoteId;
            if (_cursorIndexOfRemoteId == -1) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime_1;
            if (_cursorIndexOfLastUpdateDatetime_1 == -1) {
              _tmpLastUpdateDatetime_1 = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLastUpdateDatetime_1);
              _tmpLastUpdateDatetime_1 = offsetDateTimeConverter.toOffsetDateTime(_tmp_3);
            }
            final String _tmpFirstName;
            if (_cursorIndexOfFirstName == -1) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursorIndexOfLastName == -1) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpPrettyName;
            if (_cursorIndexOfPrettyName == -1) {
              _tmpPrettyName = null;
            } else {
              _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
            }
            final String _tmpEmail;
            if (_cursorIndexOfEmail == -1) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpCompanyName;
            if (_cursorIndexOfCompanyName == -1) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final String _tmpDepartmentName;
            if (_cursorIndexOfDepartmentName == -1) {
              _tmpDepartmentName = null;
            } else {
              _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
            }
            final String _tmpLocation;
            if (_cursorIndexOfLocation == -1) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpTitle;
            if (_cursorIndexOfTitle == -1) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpMobilePhoneNumber;
            if (_cursorIndexOfMobilePhoneNumber == -1) {
              _tmpMobilePhoneNumber = null;
            } else {
              _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
            }
            final String _tmpWorkPhoneNumber;
            if (_cursorIndexOfWorkPhoneNumber == -1) {
              _tmpWorkPhoneNumber = null;
            } else {
              _tmpWorkPhoneNumber = _cursor.getString(_cursorIndexOfWorkPhoneNumber);
            }
            final boolean _tmpIsCrossPod_1;
            if (_cursorIndexOfIsCrossPod == -1) {
              _tmpIsCrossPod_1 = false;
            } else {
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsCrossPod);
              _tmpIsCrossPod_1 = _tmp_4 != 0;
            }
            final User.Avatar _tmpAvatar;
            if ((_cursorIndexOfDefaultUrl == -1 || _cursor.isNull(_cursorIndexOfDefaultUrl)) && (_cursorIndexOfThumbnailUrl == -1 || _cursor.isNull(_cursorIndexOfThumbnailUrl))) {
              _tmpAvatar = null;
            } else {
              final String _tmpDefaultUrl;
              if (_cursorIndexOfDefaultUrl == -1) {
                _tmpDefaultUrl = null;
              } else {
                _tmpDefaultUrl = _cursor.getString(_cursorIndexOfDefaultUrl);
              }
              final String _tmpThumbnailUrl;
              if (_cursorIndexOfThumbnailUrl == -1) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              _tmpAvatar = new User.Avatar(_tmpDefaultUrl,_tmpThumbnailUrl);
            }
            _tmpParticipant = new User(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime_1,_tmpFirstName,_tmpLastName,_tmpPrettyName,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod_1);
          }
          // Both parts may be null, yet the item itself is stored under the key as soon as a row
          // with that conversation id is read.
          _item_1 = new ConferenceAndAllDetail(_tmpConference,_tmpParticipant);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends each message's attachments from message_attachment, keyed by message id; the ids come
  // from the last-message column of the page, so only messages shown as last messages are looked
  // up.
  public final void __fetchRelationshipmessage_attachmentAscomSymphonyModulesDomainMessageAttachment(
      final LongSparseArray<ArrayList<MessageAttachment>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<MessageAttachment>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageAttachment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmessage_attachmentAscomSymphonyModulesDomainMessageAttachment(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MessageAttachment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmessage_attachmentAscomSymphonyModulesDomainMessageAttachment(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Filters on message_attachment_message_id, the column read back as the key below.
    _stringBuilder.append("SELECT `message_attachment_id`,`message_attachment_remote_id`,`message_attachment_message_id`,`message_attachment_last_update_datetime`,`message_attachment_name`,`message_attachment_content_type`,`message_attachment_image_url`,`message_attachment_width`,`message_attachment_height`,`message_attachment_size_in_bytes` FROM `message_attachment` WHERE `message_attachment_message_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Without the message id column no attachment could be matched, so the lists stay empty and
      // the method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_attachment_message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "message_attachment_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(_cursor, "message_attachment_remote_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "message_attachment_message_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_attachment_last_update_datetime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "message_attachment_name");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "message_attachment_content_type");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "message_attachment_image_url");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndex(_cursor, "message_attachment_width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndex(_cursor, "message_attachment_height");
      final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndex(_cursor, "message_attachment_size_in_bytes");
      while(_cursor.moveToNext()) {
        // A row whose message id is NULL cannot be matched to a key and is skipped before getLong
        // is called on it.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<MessageAttachment> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final MessageAttachment _item_1;
            final long _tmpId;
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpRemoteId;
            if (_cursorIndexOfRemoteId == -1) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            }
            final long _tmpMessageId;
            if (_cursorIndexOfMessageId == -1) {
              _tmpMessageId = 0;
            } else {
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime;
            if (_cursorIndexOfLastUpdateDatetime == -1) {
              _tmpLastUpdateDatetime = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContentType;
            if (_cursorIndexOfContentType == -1) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final String _tmpImageUrl;
            if (_cursorIndexOfImageUrl == -1) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            // Width and height stay nullable: an absent column and a NULL value both give null.
            // Size in bytes is a primitive long that defaults to 0 only when the column is absent.
            final Integer _tmpWidth;
            if (_cursorIndexOfWidth == -1) {
              _tmpWidth = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfWidth)) {
                _tmpWidth = null;
              } else {
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
              }
            }
            final Integer _tmpHeight;
            if (_cursorIndexOfHeight == -1) {
              _tmpHeight = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfHeight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
              }
            }
            final long _tmpSizeInBytes;
            if (_cursorIndexOfSizeInBytes == -1) {
              _tmpSizeInBytes = 0;
            } else {
              _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
            }
            // Arguments follow the MessageAttachment constructor: id, remote id, message id, last
            // update, name, content type, image URL, width, height and size.
            _item_1 = new MessageAttachment(_tmpId,_tmpRemoteId,_tmpMessageId,_tmpLastUpdateDatetime,_tmpName,_tmpContentType,_tmpImageUrl,_tmpWidth,_tmpHeight,_tmpSizeInBytes);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends each message's custom entities from message_custom_entity, keyed by message id, with
  // the same chunking, key guard and NULL-key skip as the attachment fetcher.
  public final void __fetchRelationshipmessage_custom_entityAscomSymphonyModulesDomainMessageCustomEntity(
      final LongSparseArray<ArrayList<MessageCustomEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<MessageCustomEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageCustomEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmessage_custom_entityAscomSymphonyModulesDomainMessageCustomEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MessageCustomEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmessage_custom_entityAscomSymphonyModulesDomainMessageCustomEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Filters on message_custom_entity_message_id, which is read back both as the key and as the
    // entity's message id.
    _stringBuilder.append("SELECT `message_custom_entity_message_id`,`message_custom_entity_last_update_datetime`,`message_custom_entity_room_wrapper_type_value`,`message_custom_entity_room_wrapper_type_error_message`,`message_custom_entity_room_wrapper_type_error_code`,`message_custom_entity_range_start`,`message_custom_entity_range_end` FROM `message_custom_entity` WHERE `message_custom_entity_message_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_message_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_last_update_datetime");
      final int _cursorIndexOfRoomWrapperTypeValue = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_room_wrapper_type_value");
      final int _cursorIndexOfRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_room_wrapper_type_error_message");
      final int _cursorIndexOfRoomWrapperTypeErrorCode = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_room_wrapper_type_error_code");
      final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_range_start");
      final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_range_end");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<MessageCustomEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final MessageCustomEntity _item_1;
            final long _tmpMessageId;
            if (_cursorIndexOfMessageId == -1) {
              _tmpMessageId = 0;
            } else {
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime;
            if (_cursorIndexOfLastUpdateDatetime == -1) {
              _tmpLastUpdateDatetime = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            }
            // The type wrapper is built unless its value, error message and error code are all
            // absent or NULL; its value passes through messageCustomEntityTypeConverter.
            final MessageCustomEntity.RoomWrapperCustomEntityType _tmpRoomWrapperCustomEntityType;
            if ((_cursorIndexOfRoomWrapperTypeValue == -1 || _cursor.isNull(_cursorIndexOfRoomWrapperTypeValue)) && (_cursorIndexOfRoomWrapperTypeErrorMessage == -1 || _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage)) && (_cursorIndexOfRoomWrapperTypeErrorCode == -1 || _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode))) {
              _tmpRoomWrapperCustomEntityType = null;
            } else {
              final MessageCustomEntity.Type _tmpValue;
              if (_cursorIndexOfRoomWrapperTypeValue == -1) {
                _tmpValue = null;
              } else {
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfRoomWrapperTypeValue);
                _tmpValue = messageCustomEntityTypeConverter.toMessageCustomEntityType(_tmp_1);
              }
              final Error _tmpError;
              if ((_cursorIndexOfRoomWrapperTypeErrorMessage == -1 || _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage)) && (_cursorIndexOfRoomWrapperTypeErrorCode == -1 || _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode))) {
                _tmpError = null;
              } else {
                final String _tmpMessage;
                if (_cursorIndexOfRoomWrapperTypeErrorMessage == -1) {
                  _tmpMessage = null;
                } else {
                  _tmpMessage = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorMessage);
                }
                final ErrorCode _tmpCode;
                if (_cursorIndexOfRoomWrapperTypeErrorCode == -1) {
                  _tmpCode = null;
                } else {
                  final String _tmp_2;
                  _tmp_2 = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorCode);
                  _tmpCode = errorCodeConverter.toErrorCode(_tmp_2);
                }
                _tmpError = new Error(_tmpMessage,_tmpCode);
              }
              _tmpRoomWrapperCustomEntityType = new MessageCustomEntity.RoomWrapperCustomEntityType(_tmpValue,_tmpError);
            }
            final MessageEntityRange _tmpRange;
            // A range is null only when both start and end are absent or NULL. If only one column
            // exists, the missing bound defaults to 0, so an end column holding 12 with no start
            // column gives a range from 0 to 12.
            if ((_cursorIndexOfRangeStart == -1 || _cursor.isNull(_cursorIndexOfRangeStart)) && (_cursorIndexOfRangeEnd == -1 || _cursor.isNull(_cursorIndexOfRangeEnd))) {
              _tmpRange = null;
            } else {
              final int _tmpStart;
              if (_cursorIndexOfRangeStart == -1) {
                _tmpStart = 0;
              } else {
                _tmpStart = _cursor.getInt(_cursorIndexOfRangeStart);
              }
              final int _tmpEnd;
              if (_cursorIndexOfRangeEnd == -1) {
                _tmpEnd = 0;
              } else {
                _tmpEnd = _cursor.getInt(_cursorIndexOfRangeEnd);
              }
              _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
            }
            // Arguments follow the MessageCustomEntity constructor: message id, last update, type
            // wrapper, range.
            _item_1 = new MessageCustomEntity(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRoomWrapperCustomEntityType,_tmpRange);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends each message's mentions from message_entity_mention, keyed by message id, with the
  // same chunking and skips as the other message fetchers.
  public final void __fetchRelationshipmessage_entity_mentionAscomSymphonyModulesDomainMessageEntityMention(
      final LongSparseArray<ArrayList<MessageEntityMention>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<MessageEntityMention>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityMention>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmessage_entity_mentionAscomSymphonyModulesDomainMessageEntityMention(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityMention>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmessage_entity_mentionAscomSymphonyModulesDomainMessageEntityMention(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the range and the mentioned user's id, remote id and pretty name alongside the
    // message id used as the key.
    _stringBuilder.append("SELECT `message_entity_mention_message_id`,`message_entity_mention_last_update_datetime`,`message_entity_mention_range_start`,`message_entity_mention_range_end`,`message_entity_mention_user_id`,`message_entity_mention_user_remote_id`,`message_entity_mention_user_pretty_name` FROM `message_entity_mention` WHERE `message_entity_mention_message_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // With no message id column no mention can be matched, so the method returns and leaves the
      // lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_message_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_last_update_datetime");
      final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_range_start");
      final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_range_end");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_user_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_user_remote_id");
      final int _cursorIndexOfPrettyName = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_user_pretty_name");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<MessageEntityMention> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final MessageEntityMention _item_1;
            final long _tmpMessageId;
            if (_cursorIndexOfMessageId == -1) {
              _tmpMessageId = 0;
            } else {
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime;
            if (_cursorIndexOfLastUpdateDatetime == -1) {
              _tmpLastUpdateDatetime = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            }
            final MessageEntityRange _tmpRange;
            // Same range rule as the custom entities: null only when start and end are both absent
            // or NULL, otherwise a missing bound becomes 0.
            if ((_cursorIndexOfRangeStart == -1 || _cursor.isNull(_cursorIndexOfRangeStart)) && (_cursorIndexOfRangeEnd == -1 || _cursor.isNull(_cursorIndexOfRangeEnd))) {
              _tmpRange = null;
            } else {
              final int _tmpStart;
              if (_cursorIndexOfRangeStart == -1) {
                _tmpStart = 0;
              } else {
                _tmpStart = _cursor.getInt(_cursorIndexOfRangeStart);
              }
              final int _tmpEnd;
              if (_cursorIndexOfRangeEnd == -1) {
                _tmpEnd = 0;
              } else {
                _tmpEnd = _cursor.getInt(_cursorIndexOfRangeEnd);
              }
              _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
            }
            final UserEmbedded _tmpUser;
            // The mentioned user is an embedded id, remote id and pretty name; it is null only
            // when all three are absent or NULL.
            if ((_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfRemoteId == -1 || _cursor.isNull(_cursorIndexOfRemoteId)) && (_cursorIndexOfPrettyName == -1 || _cursor.isNull(_cursorIndexOfPrettyName))) {
              _tmpUser = null;
            } else {
              final long _tmpId;
              if (_cursorIndexOfUserId == -1) {
                _tmpId = 0;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfUserId);
              }
              final String _tmpRemoteId;
              if (_cursorIndexOfRemoteId == -1) {
                _tmpRemoteId = null;
              } else {
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
              }
              final String _tmpPrettyName;
              if (_cursorIndexOfPrettyName == -1) {
                _tmpPrettyName = null;
              } else {
                _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
              }
              _tmpUser = new UserEmbedded(_tmpId,_tmpRemoteId,_tmpPrettyName);
            }
            // Arguments follow the MessageEntityMention constructor: message id, last update,
            // range, user.
            _item_1 = new MessageEntityMention(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpUser);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends each message's tags from message_entity_tag, keyed by message id: text plus an
  // optional range per tag.
  public final void __fetchRelationshipmessage_entity_tagAscomSymphonyModulesDomainMessageEntityTag(
      final LongSparseArray<ArrayList<MessageEntityTag>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<MessageEntityTag>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityTag>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmessage_entity_tagAscomSymphonyModulesDomainMessageEntityTag(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityTag>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmessage_entity_tagAscomSymphonyModulesDomainMessageEntityTag(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Filters on the tag table's message id column, the same column read back as the key.
    _stringBuilder.append("SELECT `message_entity_tag_message_id`,`message_entity_tag_last_update_datetime`,`message_entity_tag_text`,`message_entity_tag_range_start`,`message_entity_tag_range_end` FROM `message_entity_tag` WHERE `message_entity_tag_message_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Without the message id column the method returns, leaving every tag list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_message_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_last_update_datetime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_text");
      final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_range_start");
      final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_range_end");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<MessageEntityTag> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final MessageEntityTag _item_1;
            final long _tmpMessageId;
            if (_cursorIndexOfMessageId == -1) {
              _tmpMessageId = 0;
            } else {
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime;
            if (_cursorIndexOfLastUpdateDatetime == -1) {
              _tmpLastUpdateDatetime = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            }
            final String _tmpText;
            if (_cursorIndexOfText == -1) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final MessageEntityRange _tmpRange;
            // Same range rule as the other entities: absent or NULL on both sides gives null, a
            // missing single bound gives 0.
            if ((_cursorIndexOfRangeStart == -1 || _cursor.isNull(_cursorIndexOfRangeStart)) && (_cursorIndexOfRangeEnd == -1 || _cursor.isNull(_cursorIndexOfRangeEnd))) {
              _tmpRange = null;
            } else {
              final int _tmpStart;
              if (_cursorIndexOfRangeStart == -1) {
                _tmpStart = 0;
              } else {
                _tmpStart = _cursor.getInt(_cursorIndexOfRangeStart);
              }
              final int _tmpEnd;
              if (_cursorIndexOfRangeEnd == -1) {
                _tmpEnd = 0;
              } else {
                _tmpEnd = _cursor.getInt(_cursorIndexOfRangeEnd);
              }
              _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
            }
            // The MessageEntityTag constructor takes the range before the text, the reverse of the
            // SELECT order, so reordering here must follow the constructor, not the query.
            _item_1 = new MessageEntityTag(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpText);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends each message's URL entities from message_entity_url, keyed by message id, with the
  // same layout as the tag fetcher.
  public final void __fetchRelationshipmessage_entity_urlAscomSymphonyModulesDomainMessageEntityUrl(
      final LongSparseArray<ArrayList<MessageEntityUrl>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<MessageEntityUrl>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityUrl>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmessage_entity_urlAscomSymphonyModulesDomainMessageEntityUrl(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityUrl>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmessage_entity_urlAscomSymphonyModulesDomainMessageEntityUrl(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Filters on the URL table's message id column, read back below as the key.
    _stringBuilder.append("SELECT `message_entity_url_message_id`,`message_entity_url_last_update_datetime`,`message_entity_url_text`,`message_entity_url_range_start`,`message_entity_url_range_end` FROM `message_entity_url` WHERE `message_entity_url_message_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Without the message id column no URL can be matched, so the lists stay empty and the
      // method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_entity_url_message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "message_entity_url_message_id");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_entity_url_last_update_datetime");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "message_entity_url_text");
      final int _cursorIndexOfRangeStart = CursorUtil.getColumnIndex(_cursor, "message_entity_url_range_start");
      final int _cursorIndexOfRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_entity_url_range_end");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<MessageEntityUrl> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final MessageEntityUrl _item_1;
            final long _tmpMessageId;
            if (_cursorIndexOfMessageId == -1) {
              _tmpMessageId = 0;
            } else {
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            }
            final OffsetDateTime _tmpLastUpdateDatetime;
            if (_cursorIndexOfLastUpdateDatetime == -1) {
              _tmpLastUpdateDatetime = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp);
            }
            final String _tmpText;
            if (_cursorIndexOfText == -1) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final MessageEntityRange _tmpRange;
            // Same range rule again: null when both bounds are absent or NULL, otherwise a missing
            // bound is 0.
            if ((_cursorIndexOfRangeStart == -1 || _cursor.isNull(_cursorIndexOfRangeStart)) && (_cursorIndexOfRangeEnd == -1 || _cursor.isNull(_cursorIndexOfRangeEnd))) {
              _tmpRange = null;
            } else {
              final int _tmpStart;
              if (_cursorIndexOfRangeStart == -1) {
                _tmpStart = 0;
              } else {
                _tmpStart = _cursor.getInt(_cursorIndexOfRangeStart);
              }
              final int _tmpEnd;
              if (_cursorIndexOfRangeEnd == -1) {
                _tmpEnd = 0;
              } else {
                _tmpEnd = _cursor.getInt(_cursorIndexOfRangeEnd);
              }
              _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
            }
            // Like MessageEntityTag, the MessageEntityUrl constructor takes the range before the
            // text, unlike the order of the SELECT columns.
            _item_1 = new MessageEntityUrl(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpText);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
