/*
 * Maps User objects to and from rows of the SQLite user table through Room, with each operation
 * exposed as a Kotlin suspend call. Writes go through three statement adapters that the
 * constructor builds once. Each write runs in its own transaction, so a failure anywhere in a
 * batch rolls back the whole batch. Reads acquire a pooled query, bind its arguments on the
 * caller's thread, and decode cursor rows inside a callable that CoroutinesRoom runs. Insert,
 * update and the full-row reads all use the same sixteen columns, with the avatar split into two
 * URL columns and the cross-pod flag stored as an integer. One OffsetDateTimeConverter handles
 * every timestamp bind and read, so timestamps are written and parsed as the same text.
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
import com.torrotra.modules.domain.DefaultIdAndRemoteIdEntity;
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
 * Room DAO for the user table. An id of 0 on insert lets SQLite assign the next row id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
  // Database that every adapter and query runs against. The write methods also call it directly to
  // open and close the transaction around each write.
  public final RoomDatabase __db;

  // Its statement skips a row that breaks a table constraint instead of failing, so a duplicate
  // insert raises no exception.
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Deletes by user_id alone and ignores every other field of the passed User. A User whose id has
  // no row deletes nothing and raises no error.
  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Rewrites every column of the row whose user_id matches. Because of OR REPLACE, a unique
  // conflict caused by the new values deletes the conflicting existing row instead of aborting the
  // update.
  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Shared by both bind methods and by all reads, so stored and parsed timestamps always have the
  // same string form. A null result from it is bound as SQL NULL.
  public final OffsetDateTimeConverter offsetDateTimeConverter = new OffsetDateTimeConverter();

  // Builds the three adapters once for the life of this DAO. In each adapter, the bind order must
  // match the placeholder order of the SQL returned by its createQuery.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 16 follow the column list in order, and each bind call below uses the
        // same position. Adding a column therefore means changing the column list, the VALUES
        // count and the binds together.
        return "INSERT OR IGNORE INTO `user` (`user_id`,`user_remote_id`,`user_last_update_datetime`,`user_first_name`,`user_last_name`,`user_pretty_name`,`user_avatar_default_url`,`user_avatar_thumbnail_url`,`user_email`,`user_company_name`,`user_department_name`,`user_location`,`user_title`,`user_mobile_phone_number`,`user_work_phone_number`,`user_is_cross_pod`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per inserted User. Each nullable string is checked and bound as NULL
      // explicitly, because Android's bindString rejects a null value.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The id is bound as a plain long. nullif only turns 0 into NULL, so any other value,
        // including a negative one, is inserted exactly as given.
        stmt.bindLong(1, value.getId());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        final String _tmp_1;
        // The column holds text, so the timestamp goes through the converter first. A null
        // lastUpdateDatetime, or anything else the converter returns null for, is stored as NULL.
        _tmp_1 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getPrettyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrettyName());
        }
        // A null avatar fills both URL columns with NULL. Reads turn two NULL URLs back into a
        // null avatar, so an Avatar whose two URLs are both null comes back as null after a round
        // trip.
        final User.Avatar _tmpAvatar = value.getAvatar();
        if (_tmpAvatar != null) {
          if (_tmpAvatar.getDefaultUrl() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpAvatar.getDefaultUrl());
          }
          if (_tmpAvatar.getThumbnailUrl() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpAvatar.getThumbnailUrl());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCompanyName());
        }
        if (value.getDepartmentName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDepartmentName());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocation());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitle());
        }
        if (value.getMobilePhoneNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMobilePhoneNumber());
        }
        if (value.getWorkPhoneNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWorkPhoneNumber());
        }
        final int _tmp_2;
        // The boolean is stored as 1 or 0. Reads treat any non-zero value as true.
        _tmp_2 = value.isCrossPod() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // SET assigns user_id the same id that the WHERE clause matches on, so this statement
        // never changes a row's key.
        return "UPDATE OR REPLACE `user` SET `user_id` = ?,`user_remote_id` = ?,`user_last_update_datetime` = ?,`user_first_name` = ?,`user_last_name` = ?,`user_pretty_name` = ?,`user_avatar_default_url` = ?,`user_avatar_thumbnail_url` = ?,`user_email` = ?,`user_company_name` = ?,`user_department_name` = ?,`user_location` = ?,`user_title` = ?,`user_mobile_phone_number` = ?,`user_work_phone_number` = ?,`user_is_cross_pod` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Parameters 1 to 16 mirror the insert binding column for column; only the trailing WHERE
        // parameter is extra.
        stmt.bindLong(1, value.getId());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        final String _tmp_3;
        _tmp_3 = offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_3);
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getPrettyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrettyName());
        }
        final User.Avatar _tmpAvatar = value.getAvatar();
        if (_tmpAvatar != null) {
          if (_tmpAvatar.getDefaultUrl() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpAvatar.getDefaultUrl());
          }
          if (_tmpAvatar.getThumbnailUrl() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpAvatar.getThumbnailUrl());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCompanyName());
        }
        if (value.getDepartmentName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDepartmentName());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocation());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitle());
        }
        if (value.getMobilePhoneNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMobilePhoneNumber());
        }
        if (value.getWorkPhoneNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWorkPhoneNumber());
        }
        final int _tmp_4;
        _tmp_4 = value.isCrossPod() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        // Parameter 17 is the WHERE key. An id with no matching row updates nothing and raises no
        // error.
        stmt.bindLong(17, value.getId());
      }
    };
  }

  // Inserts one user inside an explicit transaction and returns the new row id. A row skipped by
  // the IGNORE clause is reported as -1 rather than as an exception. The Object return type and
  // trailing Continuation are the Java form of a Kotlin suspend function, which may hand back a
  // suspension marker instead of the value.
  @Override
  public Object insert(final User user, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction begins before the adapter call and ends in finally. If the insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls the work back.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfUser.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts all users in one transaction and returns their ids in the collection's iteration
  // order. A user skipped by IGNORE gets -1 in its slot; for example, three users where the second
  // conflicts might give [11, -1, 12].
  @Override
  public Object insert(final Collection<? extends User> users, Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // An exception partway through skips setTransactionSuccessful, so rows already inserted
          // earlier in the batch are rolled back too.
          List<Long> _result = __insertionAdapterOfUser.insertAndReturnIdsList(users);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns only Unit, because the count of changed rows from handle is discarded. An update of a
  // missing id therefore looks the same to the caller as a successful one.
  @Override
  public Object update(final User user, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Collection<? extends User> users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the shared update statement once per user, in iteration order. If any user fails,
          // none of the batch's updates are kept.
          __updateAdapterOfUser.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Matches on getId() only, so a User that carries just the right id is enough to delete its row.
  @Override
  public Object delete(final User user, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every user in one transaction. Ids without rows are skipped silently, and a thrown
  // error rolls back any deletions already made in the batch.
  @Override
  public Object delete(final Collection<? extends User> users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUser.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reads the whole table with no ORDER BY, so row order is whatever SQLite returns. Unlike the
  // writes, this read opens no explicit transaction.
  @Override
  public Object getUsers(Continuation<? super List<User>> continuation) {
    final String _sql = "SELECT * FROM user";
    // Acquired from Room's statement pool with zero arguments and returned to the pool in the
    // finally block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // The false flag tells DBUtil not to copy the cursor into memory. Rows are read straight
        // from the open cursor, which stays open until the loop ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row.
          // getColumnIndexOrThrow throws if any of these columns is missing, and that fails the
          // whole read.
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
          // getCount presizes the list, and the loop adds exactly one User per cursor row.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_5);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpPrettyName;
            _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
            final User.Avatar _tmpAvatar;
            // An Avatar is built when at least one URL column is set. For example, a default URL
            // with a NULL thumbnail gives an Avatar whose thumbnail is null, while two NULL
            // columns give no Avatar at all.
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
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCrossPod);
            _tmpIsCrossPod = _tmp_6 != 0;
            _item = new User(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpFirstName,_tmpLastName,_tmpPrettyName,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod);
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

  // Builds the IN list at call time with one placeholder per id; for example, three ids give IN
  // (?,?,?) with three bound arguments. An empty set gives IN (), which SQLite accepts and which
  // matches nothing, so the result is an empty list.
  @Override
  public Object getUsers(final Set<Long> ids, Continuation<? super List<User>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user WHERE user_id in (");
    final int _inputSize_ids = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_ids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count given to acquire must equal the number of placeholders appended. Very
    // large sets are bounded by SQLite's per-statement limit on host parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize_ids);
    int _argIndex = 1;
    // Ids are bound in the set's iteration order before the query runs. A null id binds NULL,
    // which never satisfies IN, so it adds no rows.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Result order follows SQLite, not the set. Ids with no row are simply absent from the result,
    // not returned as null entries.
    return CoroutinesRoom.execute(__db, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Decoding repeats the unfiltered read column for column. The readers return equal User
          // objects only while their column handling is kept identical.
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
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_7);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpPrettyName;
            _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
            final User.Avatar _tmpAvatar;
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
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsCrossPod);
            _tmpIsCrossPod = _tmp_8 != 0;
            _item = new User(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpFirstName,_tmpLastName,_tmpPrettyName,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod);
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

  // LIMIT 1 together with moveToFirst returns the matching row, or null when none exists. For
  // example, getUser(42) on a table without id 42 gives null instead of throwing.
  @Override
  public Object getUser(final long id, Continuation<? super User> continuation) {
    final String _sql = "SELECT * FROM user WHERE user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex ++;
    return CoroutinesRoom.execute(__db, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final User _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final OffsetDateTime _tmpLastUpdateDatetime;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
            _tmpLastUpdateDatetime = offsetDateTimeConverter.toOffsetDateTime(_tmp_9);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpPrettyName;
            _tmpPrettyName = _cursor.getString(_cursorIndexOfPrettyName);
            final User.Avatar _tmpAvatar;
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
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsCrossPod);
            _tmpIsCrossPod = _tmp_10 != 0;
            _result = new User(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpFirstName,_tmpLastName,_tmpPrettyName,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod);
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

  // Maps remote ids to local row ids by selecting just two columns, aliased as id and remote_id.
  // Remote ids with no row are absent from the result. If several rows share a remote id, each of
  // those rows appears.
  @Override
  public Object getUserIds(final Set<String> remoteIds, Continuation<? super List<DefaultIdAndRemoteIdEntity>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT user_id AS id, user_remote_id AS remote_id FROM user WHERE user_remote_id IN (");
    final int _inputSize_remoteIds = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_remoteIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize_remoteIds);
    int _argIndex = 1;
    for (String _item : remoteIds) {
      // A null entry binds NULL. Since NULL IN (...) is never true, that entry matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<DefaultIdAndRemoteIdEntity>>() {
      @Override
      public List<DefaultIdAndRemoteIdEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups must use the aliases from the SELECT. Looking up the underlying column
          // names would not find them and would throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
          final List<DefaultIdAndRemoteIdEntity> _result = new ArrayList<DefaultIdAndRemoteIdEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DefaultIdAndRemoteIdEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            _item = new DefaultIdAndRemoteIdEntity(_tmpId,_tmpRemoteId);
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

  // Returns the remote ids from the set whose stored timestamp is strictly later than
  // lastUpdateDatetime. The argument count is the set size plus one for the trailing timestamp;
  // for example, two remote ids give three arguments, with the timestamp at position 3.
  @Override
  public Object getUserIds(final Set<String> remoteIds, final OffsetDateTime lastUpdateDatetime, Continuation<? super List<String>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT user_remote_id FROM user WHERE user_remote_id IN (");
    final int _inputSize_remoteIds = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_remoteIds);
    // Both sides go through datetime(), so SQLite compares normalized YYYY-MM-DD HH:MM:SS text
    // rather than the raw stored strings. Fractional seconds are dropped, so two times within the
    // same second compare equal and fail the strict >. If either side is NULL or cannot be parsed
    // by datetime(), the comparison is NULL and the row is left out.
    _stringBuilder.append(") AND datetime(user_last_update_datetime) > datetime(");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize_remoteIds + 1);
    int _argIndex = 1;
    for (String _item : remoteIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The timestamp is bound after the loop, when _argIndex already points past the last remote
    // id. A null lastUpdateDatetime binds NULL, and then the query returns no rows.
    final String _tmpParam_lastUpdateDatetime = offsetDateTimeConverter.fromOffsetDateTime(lastUpdateDatetime);
    if (_tmpParam_lastUpdateDatetime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmpParam_lastUpdateDatetime);
    }
    _argIndex ++;
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Index 0 is the only selected column, user_remote_id, so no lookup by name is needed.
            _item = _cursor.getString(0);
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
}
