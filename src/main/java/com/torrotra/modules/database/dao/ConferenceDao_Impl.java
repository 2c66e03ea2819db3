/*
 * Implements the conference DAO on top of Room. Each method wraps its SQL in a Callable that
 * CoroutinesRoom.execute runs for a suspending caller, which is why each method takes a
 * Continuation and returns Object. Insert, update and delete go through adapters built once in the
 * constructor. These bind a Conference's six columns in table order, turning dates into strings
 * through OffsetDateTimeConverter and the joined flag into 1 or 0, and the reads map the columns
 * back the other way. Each write, and the detail read, opens a transaction, marks it successful
 * only after the statement runs, and ends it in finally, so a thrown error rolls the work back.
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
import com.torrotra.modules.domain.Conference;
import com.torrotra.modules.domain.ConferenceAndAllDetail;
import com.torrotra.modules.domain.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the conference table and the conference_and_all_detail view. Writes run in their own
 * transaction; the detail read runs in one too, as its @Transaction asks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceDao_Impl extends ConferenceDao {
  // The database that every adapter and query here is bound to; it also begins and ends each
  // transaction.
  public final RoomDatabase __db;

  // Built once per DAO and reused by both insert overloads.
  public final EntityInsertionAdapter<Conference> __insertionAdapterOfConference;

  // Deletes by conference_conversation_id only, so just the id of the passed Conference matters.
  public final EntityDeletionOrUpdateAdapter<Conference> __deletionAdapterOfConference;

  // Rewrites every column of the row whose id matches the passed Conference.
  public final EntityDeletionOrUpdateAdapter<Conference> __updateAdapterOfConference;

  // Holds the statement for deleteConferences, which is acquired and released on each call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteConferences;

  // Used both when binding and when reading, so stored date strings turn back into OffsetDateTime
  // values with the same rules.
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  public ConferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConference = new EntityInsertionAdapter<Conference>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a uniqueness rule of the table be skipped instead of
        // raising an error.
        return "INSERT OR IGNORE INTO `conference` (`conference_conversation_id`,`conference_last_update_datetime`,`conference_initiator_id`,`conference_is_joined`,`conference_number_joined_participants`,`conference_start_datetime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conference value) {
        // Placeholders 1 to 6 are bound in the order of the column list above, so a reordered
        // column list needs these binds reordered to match.
        stmt.bindLong(1, value.getId());
        final String _tmp_1;
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        // A null converter result is stored as SQL NULL rather than as a string.
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        stmt.bindLong(3, value.getInitiator());
        final int _tmp_2;
        // Booleans are stored as integers, true as 1 and false as 0. The reads treat any non-zero
        // value as true.
        _tmp_2 = value.isJoined() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.getNumberJoinedParticipants());
        final String _tmp_3;
        _tmp_3 = offsetDateTimeConverter.fromOffsetDateTime(value.getStartDateTime());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfConference = new EntityDeletionOrUpdateAdapter<Conference>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conference` WHERE `conference_conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conference value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConference = new EntityDeletionOrUpdateAdapter<Conference>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE settles a uniqueness clash caused by the update by deleting the other row,
        // instead of failing.
        return "UPDATE OR REPLACE `conference` SET `conference_conversation_id` = ?,`conference_last_update_datetime` = ?,`conference_initiator_id` = ?,`conference_is_joined` = ?,`conference_number_joined_participants` = ?,`conference_start_datetime` = ? WHERE `conference_conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conference value) {
        // Slots 1 to 6 take the new values and slot 7 is the WHERE key. Both come from getId, so
        // the row keeps its id.
        stmt.bindLong(1, value.getId());
        final String _tmp_4;
        _tmp_4 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_4 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_4);
        }
        stmt.bindLong(3, value.getInitiator());
        final int _tmp_5;
        _tmp_5 = value.isJoined() ? 1 : 0;
        stmt.bindLong(4, _tmp_5);
        stmt.bindLong(5, value.getNumberJoinedParticipants());
        final String _tmp_6;
        _tmp_6 = offsetDateTimeConverter.fromOffsetDateTime(value.getStartDateTime());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_6);
        }
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteConferences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes all conference rows.
        return "DELETE FROM conference";
      }
    };
  }

  @Override
  public Object insert(final Conference conference, Continuation<? super Long> continuation) {
    // The true flag makes Room run this work on the database's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 when OR IGNORE skipped the row.
          long _result = __insertionAdapterOfConference.insertAndReturnId(conference);
          // Marked successful only after the insert returns; if an exception skips this line,
          // endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Collection<? extends Conference> conferences, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per input, in the collection's iteration order, with -1 for each
          // skipped row. The rows commit together or not at all.
          List<Long> _result = __insertionAdapterOfConference.insertAndReturnIdsList(conferences);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Conference conference, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds and runs the UPDATE for one entity. A Conference with no matching row
          // changes nothing.
          __updateAdapterOfConference.handle(conference);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends Conference> conferences, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple reruns the same statement once per element inside this one transaction,
          // so a failure part-way undoes the earlier updates.
          __updateAdapterOfConference.handleMultiple(conferences);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Conference conference, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Only the id of the passed object is used, and a row that does not exist is not an
          // error.
          __deletionAdapterOfConference.handle(conference);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Collection<? extends Conference> conferences, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is deleted by id inside the single transaction, so a failure part-way
          // undoes the earlier deletions.
          __deletionAdapterOfConference.handleMultiple(conferences);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConferencesAndAllDetails(final long conversationId, Continuation<? super ConferenceAndAllDetail> continuation) {
    // Reads from a view whose rows carry conference columns alongside user columns. LIMIT 1
    // matches the single result mapped below.
    final String _sql = "SELECT * FROM conference_and_all_detail WHERE conference_conversation_id = ? LIMIT 1";
    // Takes a query object with one argument slot from Room's pool; it is handed back through
    // release after the read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound here on the caller's thread, before the Callable runs.
    _statement.bindLong(_argIndex, conversationId);
    _argIndex ++;
    // With the transaction flag set, this read runs on the transaction dispatcher as the writes
    // do, unlike getConferences.
    return CoroutinesRoom.execute(__db, true, new Callable<ConferenceAndAllDetail>() {
      @Override
      public ConferenceAndAllDetail call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indices are looked up by name once, before any row is read.
            // getColumnIndexOrThrow fails at once if the view lacks a column.
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_conversation_id");
            final int _cursorIndexOfConferenceLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_last_update_datetime");
            final int _cursorIndexOfInitiatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_initiator_id");
            final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_is_joined");
            final int _cursorIndexOfNumberJoinedParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_number_joined_participants");
            final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_start_datetime");
            // The user_ columns of the same row are used to build the initiator User below.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_remote_id");
            final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_update_datetime");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_name");
            final int _cursorIndexOfPrettyName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pretty_name");
            final int _cursorIndexOfDefaultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar_default_url");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar_thumbnail_url");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_name");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_department_name");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "user_location");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "user_title");
            final int _cursorIndexOfMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_mobile_phone_number");
            final int _cursorIndexOfWorkPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_work_phone_number");
            final int _cursorIndexOfIsCrossPod = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_cross_pod");
            final ConferenceAndAllDetail _result;
            // When no conference matches, the result is null rather than an exception.
            if(_cursor.moveToFirst()) {
              final Conference _tmpConference;
              final long _tmpConversationId;
              _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
              final OffsetDateTime _tmpConferenceLastUpdateDatetime;
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfConferenceLastUpdateDatetime);
              // getString returns null for a NULL column, and that null is passed to the converter
              // as is.
              _tmpConferenceLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_7);
              final long _tmpInitiatorId;
              _tmpInitiatorId = _cursor.getLong(_cursorIndexOfInitiatorId);
              final boolean _tmpIsJoined;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsJoined);
              _tmpIsJoined = _tmp_8 != 0;
              final int _tmpNumberJoinedParticipants;
              _tmpNumberJoinedParticipants = _cursor.getInt(_cursorIndexOfNumberJoinedParticipants);
              final OffsetDateTime _tmpStartDatetime;
              final String _tmp_9;
              _tmp_9 = _cursor.getString(_cursorIndexOfStartDatetime);
              _tmpStartDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_9);
              _tmpConference = new Conference(_tmpConversationId,_tmpConferenceLastUpdateDatetime,_tmpInitiatorId,_tmpIsJoined,_tmpNumberJoinedParticipants,_tmpStartDatetime);
              final User _tmpInitiator;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpRemoteId;
              _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
              final OffsetDateTime _tmpLastUpdateDatetime;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
              _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_10);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpPrettyName;
              _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
              final User.Avatar _tmpAvatar;
              // Avatar is null only when both URL columns are NULL. If just one is set, the Avatar
              // is built with the other URL as null.
              if (_cursor.isNull(_cursorIndexOfDefaultUrl) && _cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpAvatar = null;
              } else {
                final String _tmpDefaultUrl;
                _tmpDefaultUrl = _cursor.getString(_cursorIndexOfDefaultUrl);
                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                _tmpAvatar = new User.Avatar(_tmpDefaultUrl,_tmpThumbnailUrl);
              }
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final String _tmpCompanyName;
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
              final String _tmpDepartmentName;
              _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
              final String _tmpLocation;
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpMobilePhoneNumber;
              _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfMobilePhoneNumber);
              final String _tmpWorkPhoneNumber;
              _tmpWorkPhoneNumber = _cursor.getString(_cursorIndexOfWorkPhoneNumber);
              final boolean _tmpIsCrossPod;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsCrossPod);
              _tmpIsCrossPod = _tmp_11 != 0;
              _tmpInitiator = new User(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpFirstName,_tmpLastName,_tmpPrettyName,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod);
              // Pairs the conference with its initiator, both read from the same cursor row.
              _result = new ConferenceAndAllDetail(_tmpConference,_tmpInitiator);
            } else {
              _result = null;
            }
            // Marked successful after mapping; an exception while mapping skips this, and the
            // transaction then ends without it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed first; the outer finally then ends the transaction and returns
            // the pooled query, whatever the outcome.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConferences(Continuation<? super List<Conference>> continuation) {
    final String _sql = "SELECT * FROM conference";
    // Zero argument slots, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The transaction flag is false, so this read opens no transaction, unlike the detail read.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Conference>>() {
      @Override
      public List<Conference> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_conversation_id");
          final int _cursorIndexOfConferenceLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_last_update_datetime");
          final int _cursorIndexOfInitiatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_initiator_id");
          final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_is_joined");
          final int _cursorIndexOfNumberJoinedParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_number_joined_participants");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_start_datetime");
          // Sized to the row count up front. An empty table gives an empty list, not null.
          final List<Conference> _result = new ArrayList<Conference>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once.
          while(_cursor.moveToNext()) {
            final Conference _item;
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            final OffsetDateTime _tmpConferenceLastUpdateDatetime;
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfConferenceLastUpdateDatetime);
            _tmpConferenceLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_12);
            final long _tmpInitiatorId;
            _tmpInitiatorId = _cursor.getLong(_cursorIndexOfInitiatorId);
            final boolean _tmpIsJoined;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsJoined);
            _tmpIsJoined = _tmp_13 != 0;
            final int _tmpNumberJoinedParticipants;
            _tmpNumberJoinedParticipants = _cursor.getInt(_cursorIndexOfNumberJoinedParticipants);
            final OffsetDateTime _tmpStartDatetime;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfStartDatetime);
            _tmpStartDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_14);
            _item = new Conference(_tmpConversationId,_tmpConferenceLastUpdateDatetime,_tmpInitiatorId,_tmpIsJoined,_tmpNumberJoinedParticipants,_tmpStartDatetime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally, so the pooled query is returned even if mapping throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteConferencesExcept(final Set<Long> conversationIds, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL is built on each call because the number of placeholders depends on the set
        // size; for example, three ids give NOT IN (?,?,?).
        _stringBuilder.append("DELETE FROM conference WHERE conference_conversation_id NOT IN (");
        final int _inputSize_conversationIds = conversationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_conversationIds);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call rather than shared, because the statement text changes with the
        // set size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in the set's iteration order to placeholders 1 onward, and a null element
        // is bound as NULL.
        for (Long _item : conversationIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Compiling and binding happen before the transaction begins; only the delete itself runs
        // inside it.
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

  @Override
  public Object deleteConferences(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared DELETE statement, which goes back through release in finally so later
        // calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConferences.acquire();
        int _argIndex = 1;
        __db.beginTransaction();
        try {
          // Removes all rows inside one transaction.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteConferences.release(_stmt);
        }
      }
    }, continuation);
  }
}
