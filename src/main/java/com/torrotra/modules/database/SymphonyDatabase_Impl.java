/*
 * Builds, checks and opens a SQLite schema of sixteen tables and four views, and hands out one DAO
 * per data type. createOpenHelper wires a RoomOpenHelper delegate. In that delegate,
 * createAllTables, dropAllTables and onValidateSchema must describe exactly the same schema. On
 * every open, the delegate stores the connection, turns on foreign-key enforcement and starts
 * change tracking, all before the registered callbacks run. createInvalidationTracker maps each
 * view to the base tables its SQL joins, so observers of a view hear about writes to those tables.
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.torrotra.modules.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torrotra.modules.database.dao.AccountKeyDao;
import com.torrotra.modules.database.dao.AccountKeyDao_Impl;
import com.torrotra.modules.database.dao.ConferenceDao;
import com.torrotra.modules.database.dao.ConferenceDao_Impl;
import com.torrotra.modules.database.dao.ConversationDao;
import com.torrotra.modules.database.dao.ConversationDao_Impl;
import com.torrotra.modules.database.dao.ConversationKeyDao;
import com.torrotra.modules.database.dao.ConversationKeyDao_Impl;
import com.torrotra.modules.database.dao.ConversationMemberDao;
import com.torrotra.modules.database.dao.ConversationMemberDao_Impl;
import com.torrotra.modules.database.dao.ConversationUnreadMessageCountDao;
import com.torrotra.modules.database.dao.ConversationUnreadMessageCountDao_Impl;
import com.torrotra.modules.database.dao.MessageAttachmentDao;
import com.torrotra.modules.database.dao.MessageAttachmentDao_Impl;
import com.torrotra.modules.database.dao.MessageBodyDao;
import com.torrotra.modules.database.dao.MessageBodyDao_Impl;
import com.torrotra.modules.database.dao.MessageCustomEntityDao;
import com.torrotra.modules.database.dao.MessageCustomEntityDao_Impl;
import com.torrotra.modules.database.dao.MessageDao;
import com.torrotra.modules.database.dao.MessageDao_Impl;
import com.torrotra.modules.database.dao.MessageEntityMentionDao;
import com.torrotra.modules.database.dao.MessageEntityMentionDao_Impl;
import com.torrotra.modules.database.dao.MessageEntityTagDao;
import com.torrotra.modules.database.dao.MessageEntityTagDao_Impl;
import com.torrotra.modules.database.dao.MessageEntityUrlDao;
import com.torrotra.modules.database.dao.MessageEntityUrlDao_Impl;
import com.torrotra.modules.database.dao.MessageStateDao;
import com.torrotra.modules.database.dao.MessageStateDao_Impl;
import com.torrotra.modules.database.dao.RsaKeyDao;
import com.torrotra.modules.database.dao.RsaKeyDao_Impl;
import com.torrotra.modules.database.dao.UserDao;
import com.torrotra.modules.database.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SymphonyDatabase_Impl extends SymphonyDatabase {
  /**
   * Each getter below caches its DAO in one of these sixteen fields. A field starts null and is
   * set once, under the lock on this database instance. Because the field is volatile, a thread
   * that reads it without taking the lock still sees a fully built DAO.
   */
  public volatile AccountKeyDao _accountKeyDao;

  public volatile ConferenceDao _conferenceDao;

  public volatile ConversationDao _conversationDao;

  public volatile ConversationKeyDao _conversationKeyDao;

  public volatile ConversationMemberDao _conversationMemberDao;

  public volatile ConversationUnreadMessageCountDao _conversationUnreadMessageCountDao;

  public volatile MessageDao _messageDao;

  public volatile MessageAttachmentDao _messageAttachmentDao;

  public volatile MessageBodyDao _messageBodyDao;

  public volatile MessageCustomEntityDao _messageCustomEntityDao;

  public volatile MessageEntityMentionDao _messageEntityMentionDao;

  public volatile MessageEntityTagDao _messageEntityTagDao;

  public volatile MessageEntityUrlDao _messageEntityUrlDao;

  public volatile MessageStateDao _messageStateDao;

  public volatile RsaKeyDao _rsaKeyDao;

  public volatile UserDao _userDao;

  /**
   * Builds the helper that opens the database file. The RoomOpenHelper callback routes creation,
   * migration, validation and open events to the anonymous delegate below. The file is not opened
   * here; it is opened when a readable or writable database is first requested from the returned
   * helper.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 20 is the schema version. A file at a lower version is migrated up to it and then validated.
    // The first hash passed to RoomOpenHelper after this delegate must equal the identity_hash
    // written into room_master_table at the end of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      // Runs on a file with no schema and again after dropAllTables. A table may reference a
      // parent created later, because SQLite resolves a foreign key's parent only when rows are
      // written or deleted, not at CREATE TABLE. Every column, key, index and view here must match
      // onValidateSchema, which checks the file after migrations.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by rotation id alone, so a second row for the same rotation is a primary-key
        // conflict. The three room_wrapper_key columns are nullable. The same value, error_message
        // and error_code triple recurs in conversation, conversation_key, message, message_body,
        // message_custom_entity and message_state.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account_key` (`account_key_rotation_id` INTEGER NOT NULL, `account_key_last_update_datetime` TEXT NOT NULL, `account_key_room_wrapper_key_value` TEXT, `account_key_room_wrapper_key_error_message` TEXT, `account_key_room_wrapper_key_error_code` TEXT, PRIMARY KEY(`account_key_rotation_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conference` (`conference_conversation_id` INTEGER NOT NULL, `conference_last_update_datetime` TEXT NOT NULL, `conference_initiator_id` INTEGER NOT NULL, `conference_is_joined` INTEGER NOT NULL, `conference_number_joined_participants` INTEGER NOT NULL, `conference_start_datetime` TEXT NOT NULL, PRIMARY KEY(`conference_conversation_id`), FOREIGN KEY(`conference_conversation_id`) REFERENCES `conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`conference_initiator_id`) REFERENCES `user`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets cascades from user, and the INNER JOIN in conference_and_all_detail, find
        // conference rows by initiator without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conference_conference_initiator_id` ON `conference` (`conference_initiator_id`)");
        // Each row gets an AUTOINCREMENT conversation_id, which SQLite does not reuse even after
        // the highest row is deleted. This local id is what every child table references;
        // conversation_remote_id holds the outside identifier. Most flag columns may be NULL,
        // unlike conversation_is_inflated. The conversation_and_all_detail view filters on
        // is_inflated, is_hidden and room_wrapper_type_value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`conversation_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_remote_id` TEXT NOT NULL, `conversation_last_update_datetime` TEXT NOT NULL, `conversation_is_inflated` INTEGER NOT NULL, `conversation_creation_datetime` TEXT, `conversation_title` TEXT, `conversation_description` TEXT, `conversation_is_hidden` INTEGER, `conversation_is_scheduled_meeting` INTEGER, `conversation_is_active` INTEGER, `conversation_is_muted` INTEGER, `conversation_is_cross_pod` INTEGER, `conversation_is_public_room` INTEGER, `conversation_is_discoverable` INTEGER, `conversation_is_read_only` INTEGER, `conversation_is_copy_disabled` INTEGER, `conversation_is_member_can_add_other_member` INTEGER, `conversation_is_access_requested` INTEGER, `conversation_is_group` INTEGER, `conversation_member_count` INTEGER, `conversation_room_wrapper_type_value` TEXT, `conversation_room_wrapper_type_error_message` TEXT, `conversation_room_wrapper_type_error_code` TEXT)");
        // Unique, so two local conversation rows never share a remote id. An insert that repeats a
        // remote id raises a constraint conflict, settled by whatever conflict strategy that
        // insert uses.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversation_conversation_remote_id` ON `conversation` (`conversation_remote_id`)");
        // The key is the pair (conversation, rotation). For example, conversation 7 may hold rows
        // for rotations 1 and 2, but a second row for (7, 2) conflicts. The wrapped key is
        // required, while the unwrapped triple may be NULL. Deleting the conversation removes all
        // its keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_key` (`conversation_key_conversation_id` INTEGER NOT NULL, `conversation_key_rotation_id` INTEGER NOT NULL, `conversation_key_last_update_datetime` TEXT NOT NULL, `conversation_key_wrapped_key` TEXT NOT NULL, `conversation_key_room_wrapper_unwrapped_key_value` TEXT, `conversation_key_room_wrapper_unwrapped_key_error_message` TEXT, `conversation_key_room_wrapper_unwrapped_key_error_code` TEXT, PRIMARY KEY(`conversation_key_conversation_id`, `conversation_key_rotation_id`), FOREIGN KEY(`conversation_key_conversation_id`) REFERENCES `conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Serves lookups and cascades by conversation alone. onValidateSchema expects this index
        // by name, so it has to exist even though the composite key already starts with the same
        // column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_key_conversation_key_conversation_id` ON `conversation_key` (`conversation_key_conversation_id`)");
        // A join table between conversation and user with no other columns. The composite key
        // rejects adding the same user to the same conversation twice. Deleting either the
        // conversation or the user drops the membership row through the cascading foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_member` (`conversation_member_conversation_id` INTEGER NOT NULL, `conversation_member_user_id` INTEGER NOT NULL, PRIMARY KEY(`conversation_member_conversation_id`, `conversation_member_user_id`), FOREIGN KEY(`conversation_member_conversation_id`) REFERENCES `conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`conversation_member_user_id`) REFERENCES `user`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_member_conversation_member_conversation_id` ON `conversation_member` (`conversation_member_conversation_id`)");
        // The composite key is ordered by conversation first, so this separate index is what lets
        // cascades from user, and lookups of a user's conversations, avoid a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_member_conversation_member_user_id` ON `conversation_member` (`conversation_member_user_id`)");
        // At most one counter row per conversation, keyed by its id. All four columns are NOT NULL
        // with no DEFAULT, so every insert must supply the count and has_mention. The row
        // disappears with its conversation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_unread_message_count` (`conversation_unread_message_count_conversation_id` INTEGER NOT NULL, `conversation_unread_message_count_last_update_datetime` TEXT NOT NULL, `conversation_unread_message_count_count` INTEGER NOT NULL, `conversation_unread_message_count_has_mention` INTEGER NOT NULL, PRIMARY KEY(`conversation_unread_message_count_conversation_id`), FOREIGN KEY(`conversation_unread_message_count_conversation_id`) REFERENCES `conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_unread_message_count_conversation_unread_message_count_conversation_id` ON `conversation_unread_message_count` (`conversation_unread_message_count_conversation_id`)");
        // A message has two cascading parents: deleting its conversation or its sending user
        // deletes it. SQLite applies cascades recursively, so that also removes the message's
        // attachment, body, state and entity rows. The sender's remote id and pretty name are
        // stored on the message as well as message_sender_id. message_ingestion_datetime is the
        // column the message views sort by.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_remote_id` TEXT NOT NULL, `message_last_update_datetime` TEXT NOT NULL, `message_conversation_id` INTEGER NOT NULL, `message_ingestion_datetime` TEXT NOT NULL, `message_social_type` TEXT, `message_maestro_type` TEXT, `message_is_suppressed` INTEGER NOT NULL, `message_room_wrapper_type_value` TEXT, `message_room_wrapper_type_error_message` TEXT, `message_room_wrapper_type_error_code` TEXT, `message_sender_id` INTEGER NOT NULL, `message_sender_remote_id` TEXT NOT NULL, `message_sender_pretty_name` TEXT NOT NULL, FOREIGN KEY(`message_conversation_id`) REFERENCES `conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`message_sender_id`) REFERENCES `user`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique remote id, as for conversation: a repeated message_remote_id conflicts instead of
        // creating a second row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_message_remote_id` ON `message` (`message_remote_id`)");
        // Used by the per-conversation grouping in the last-message view and by cascades when a
        // conversation is deleted.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_message_conversation_id` ON `message` (`message_conversation_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_message_sender_id` ON `message` (`message_sender_id`)");
        // Each attachment belongs to one message through a cascading key and has its own unique
        // remote id, indexed below. Width and height may be NULL while size_in_bytes is required,
        // so a row can describe a file without image dimensions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_attachment` (`message_attachment_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_attachment_remote_id` TEXT NOT NULL, `message_attachment_message_id` INTEGER NOT NULL, `message_attachment_last_update_datetime` TEXT NOT NULL, `message_attachment_name` TEXT NOT NULL, `message_attachment_content_type` TEXT NOT NULL, `message_attachment_image_url` TEXT, `message_attachment_width` INTEGER, `message_attachment_height` INTEGER, `message_attachment_size_in_bytes` INTEGER NOT NULL, FOREIGN KEY(`message_attachment_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_attachment_message_attachment_remote_id` ON `message_attachment` (`message_attachment_remote_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_attachment_message_attachment_message_id` ON `message_attachment` (`message_attachment_message_id`)");
        // Keyed by message id, so a message has at most one body row. The encrypted body is NOT
        // NULL; the room_wrapper_body triple may be NULL. message_and_all_detail LEFT JOINs this
        // table, so a message with no body row still appears, with NULL body columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_body` (`message_body_message_id` INTEGER NOT NULL, `message_body_last_update_datetime` TEXT NOT NULL, `message_body_encrypted_body` TEXT NOT NULL, `message_body_room_wrapper_body_value` TEXT, `message_body_room_wrapper_body_error_message` TEXT, `message_body_room_wrapper_body_error_code` TEXT, PRIMARY KEY(`message_body_message_id`), FOREIGN KEY(`message_body_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_body_message_body_message_id` ON `message_body` (`message_body_message_id`)");
        // The key is (message, range_start, range_end), allowing one custom entity per exact span
        // of a message. For message 5, spans (0, 4) and (0, 6) can coexist, but two rows at (0, 4)
        // conflict. onValidateSchema gives these three columns key positions 1, 2 and 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_custom_entity` (`message_custom_entity_message_id` INTEGER NOT NULL, `message_custom_entity_last_update_datetime` TEXT NOT NULL, `message_custom_entity_room_wrapper_type_value` TEXT, `message_custom_entity_room_wrapper_type_error_message` TEXT, `message_custom_entity_room_wrapper_type_error_code` TEXT, `message_custom_entity_range_start` INTEGER NOT NULL, `message_custom_entity_range_end` INTEGER NOT NULL, PRIMARY KEY(`message_custom_entity_message_id`, `message_custom_entity_range_start`, `message_custom_entity_range_end`), FOREIGN KEY(`message_custom_entity_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_custom_entity_message_custom_entity_message_id` ON `message_custom_entity` (`message_custom_entity_message_id`)");
        // Uses the same span key as message_custom_entity and adds a second cascading key to user.
        // Deleting either the message or the mentioned user deletes the mention. The user's remote
        // id and pretty name are copied onto the mention row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_entity_mention` (`message_entity_mention_message_id` INTEGER NOT NULL, `message_entity_mention_last_update_datetime` TEXT NOT NULL, `message_entity_mention_range_start` INTEGER NOT NULL, `message_entity_mention_range_end` INTEGER NOT NULL, `message_entity_mention_user_id` INTEGER NOT NULL, `message_entity_mention_user_remote_id` TEXT NOT NULL, `message_entity_mention_user_pretty_name` TEXT NOT NULL, PRIMARY KEY(`message_entity_mention_message_id`, `message_entity_mention_range_start`, `message_entity_mention_range_end`), FOREIGN KEY(`message_entity_mention_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`message_entity_mention_user_id`) REFERENCES `user`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_entity_mention_message_entity_mention_message_id` ON `message_entity_mention` (`message_entity_mention_message_id`)");
        // Indexed so that deleting a user can find that user's mentions for the cascade without
        // scanning every mention.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_entity_mention_message_entity_mention_user_id` ON `message_entity_mention` (`message_entity_mention_user_id`)");
        // Tags use the same span key as the other entity tables and keep their text in a NOT NULL
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_entity_tag` (`message_entity_tag_message_id` INTEGER NOT NULL, `message_entity_tag_last_update_datetime` TEXT NOT NULL, `message_entity_tag_text` TEXT NOT NULL, `message_entity_tag_range_start` INTEGER NOT NULL, `message_entity_tag_range_end` INTEGER NOT NULL, PRIMARY KEY(`message_entity_tag_message_id`, `message_entity_tag_range_start`, `message_entity_tag_range_end`), FOREIGN KEY(`message_entity_tag_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_entity_tag_message_entity_tag_message_id` ON `message_entity_tag` (`message_entity_tag_message_id`)");
        // Same shape as message_entity_tag, with URL text in place of tag text. Both cascade away
        // with their message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_entity_url` (`message_entity_url_message_id` INTEGER NOT NULL, `message_entity_url_last_update_datetime` TEXT NOT NULL, `message_entity_url_text` TEXT NOT NULL, `message_entity_url_range_start` INTEGER NOT NULL, `message_entity_url_range_end` INTEGER NOT NULL, PRIMARY KEY(`message_entity_url_message_id`, `message_entity_url_range_start`, `message_entity_url_range_end`), FOREIGN KEY(`message_entity_url_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_entity_url_message_entity_url_message_id` ON `message_entity_url` (`message_entity_url_message_id`)");
        // One state row per message, keyed by message id. Its value columns are named
        // message_room_wrapper_state_* rather than message_state_*, and onValidateSchema expects
        // exactly those names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_state` (`message_state_message_id` INTEGER NOT NULL, `message_state_last_update_datetime` TEXT NOT NULL, `message_room_wrapper_state_value` TEXT, `message_room_wrapper_state_error_message` TEXT, `message_room_wrapper_state_error_code` TEXT, PRIMARY KEY(`message_state_message_id`), FOREIGN KEY(`message_state_message_id`) REFERENCES `message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_state_message_state_message_id` ON `message_state` (`message_state_message_id`)");
        // The key is a plain INTEGER column named id, without AUTOINCREMENT, so rows are addressed
        // by the id the writer supplies, and repeating an id conflicts. The table has no foreign
        // keys or indices, and nothing else references it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rsa_key` (`rsa_key_private_key` TEXT NOT NULL, `rsa_key_public_key` TEXT NOT NULL, `rsa_key_last_update_datetime` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each user gets a local AUTOINCREMENT id. conference, conversation_member, message and
        // message_entity_mention all reference it with ON DELETE CASCADE, so deleting one user can
        // remove that user's conferences, memberships, messages and mentions at once. Only the id,
        // remote id, last update time, pretty name and user_is_cross_pod are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_remote_id` TEXT NOT NULL, `user_last_update_datetime` TEXT NOT NULL, `user_first_name` TEXT, `user_last_name` TEXT, `user_pretty_name` TEXT NOT NULL, `user_email` TEXT, `user_company_name` TEXT, `user_department_name` TEXT, `user_location` TEXT, `user_title` TEXT, `user_mobile_phone_number` TEXT, `user_work_phone_number` TEXT, `user_is_cross_pod` INTEGER NOT NULL, `user_avatar_default_url` TEXT, `user_avatar_thumbnail_url` TEXT)");
        // Unique, so a second user row with the same remote id conflicts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_user_remote_id` ON `user` (`user_remote_id`)");
        // The INNER JOIN keeps only conferences whose initiator has a user row. SELECT * works
        // because every column of both tables carries its table's prefix, so no names collide.
        // Rows sort by newest start first. datetime() returns NULL for text it cannot parse, and
        // those rows sort last under DESC.
        _db.execSQL("CREATE VIEW `conference_and_all_detail` AS SELECT *\n        FROM conference\n        INNER JOIN user\n            ON conference.conference_initiator_id = user.user_id\n        ORDER BY datetime(conference_start_datetime) DESC");
        // The LEFT JOINs keep every message even when its body, state or sender row is missing;
        // those columns come back NULL. Body and state are keyed by message id and user by
        // user_id, so each join adds at most one row. The view therefore has exactly one row per
        // message, newest ingestion first.
        _db.execSQL("CREATE VIEW `message_and_all_detail` AS SELECT *\n        FROM message\n        LEFT JOIN message_body\n            ON message.message_id = message_body.message_body_message_id\n        LEFT JOIN message_state\n            ON message.message_id = message_state.message_state_message_id\n        LEFT JOIN user\n            ON message.message_sender_id = user.user_id\n        ORDER BY datetime(message.message_ingestion_datetime) DESC");
        // This view reads from message_and_all_detail, so it must be created after that view.
        // The WHERE keeps each conversation's latest message: SQLite takes the bare message_id from
        // the row that holds the MAX. GROUP BY message_conversation_id yields one row per
        // conversation that has at least one message. A conversation with no messages has no row
        // here, and its columns are NULL in conversation_and_all_detail.
        _db.execSQL("CREATE VIEW `conversation_last_message_and_all_detail` AS SELECT * \n        FROM message_and_all_detail\n        WHERE message_and_all_detail.message_id IN (SELECT message_id FROM\n            (SELECT message_id, MAX(datetime(message_ingestion_datetime)) FROM message GROUP BY message_conversation_id))\n        GROUP BY message_conversation_id\n        ORDER BY datetime(message_and_all_detail.message_ingestion_datetime) DESC");
        // Shows only conversations that are inflated and have a room_wrapper_type_value, and drops
        // hidden ones unless they have a conference. NULL = 0 is not true in SQL, so a
        // conversation whose is_hidden is NULL appears only when it has a conference. The first
        // CASE is NULL without a conference, and NULLs sort last under DESC, so conference rows
        // come first. The rest sort by last message time, or by creation time when they have no
        // message. Example: A (conference at 10:00), B (last message at 12:00) and C (no message,
        // created 11:00) sort as A, B, C.
        _db.execSQL("CREATE VIEW `conversation_and_all_detail` AS SELECT *\n        FROM conversation\n        LEFT JOIN conversation_last_message_and_all_detail\n            ON conversation.conversation_id = conversation_last_message_and_all_detail.message_conversation_id\n        LEFT JOIN conference_and_all_detail\n            ON conversation.conversation_id = conference_and_all_detail.conference_conversation_id\n        WHERE conversation.conversation_is_inflated = 1\n            AND (conversation.conversation_is_hidden = 0 OR conference_start_datetime IS NOT NULL)\n            AND conversation.conversation_room_wrapper_type_value IS NOT NULL\n        ORDER BY\n            CASE WHEN conference_start_datetime IS NOT NULL THEN datetime(conference_start_datetime) END DESC,\n            CASE WHEN conversation_last_message_and_all_detail.message_ingestion_datetime IS NULL THEN datetime(conversation.conversation_creation_datetime)\n                ELSE datetime(conversation_last_message_and_all_detail.message_ingestion_datetime) END DESC");
        // room_master_table holds a single row at the fixed id 42. INSERT OR REPLACE overwrites
        // that row instead of adding another, so running these lines again still leaves exactly
        // one identity row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '009cf2f5ea31659e75db598b06a7f62e')");
      }

      // Drops all sixteen tables, then the four views, and then tells each registered callback
      // about the destructive migration. RoomOpenHelper follows this with createAllTables. The IF
      // EXISTS forms tolerate a file that lacks some of these objects. room_master_table is not
      // dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `account_key`");
        _db.execSQL("DROP TABLE IF EXISTS `conference`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_key`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_member`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_unread_message_count`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `message_attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `message_body`");
        _db.execSQL("DROP TABLE IF EXISTS `message_custom_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `message_entity_mention`");
        _db.execSQL("DROP TABLE IF EXISTS `message_entity_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `message_entity_url`");
        _db.execSQL("DROP TABLE IF EXISTS `message_state`");
        _db.execSQL("DROP TABLE IF EXISTS `rsa_key`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP VIEW IF EXISTS `conference_and_all_detail`");
        _db.execSQL("DROP VIEW IF EXISTS `message_and_all_detail`");
        _db.execSQL("DROP VIEW IF EXISTS `conversation_last_message_and_all_detail`");
        _db.execSQL("DROP VIEW IF EXISTS `conversation_and_all_detail`");
        // mCallbacks is the callback list held by RoomDatabase and is null when none were
        // registered. The loop reads the size once and visits the callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new database. It only forwards to the registered
      // callbacks, which can seed rows because the tables already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores this connection on the RoomDatabase before the other steps use the database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables listed in
        // createInvalidationTracker. It runs before the callbacks so that their writes can be
        // tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, removes any FTS content-sync triggers that Room keeps. This schema
      // declares no FTS tables, matching the empty shadow-table map in createInvalidationTracker.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because this schema has no post-migration step.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the live file with the expected schema: the tables in createAllTables order, then
      // the four views. TableInfo.read collects a table's columns, foreign keys and indices from
      // the file. The first difference returns a failed result that names the table, its entity
      // class, and the expected and found descriptions; later objects are not checked. Room treats
      // a failed result as an error, so a file with a mismatched schema is not opened.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAccountKey = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are name, declared type, NOT NULL flag, primary-key position and
        // default value. Position 1 marks the sole key column here, and 0 means the column is not
        // part of the key. A null default matches a column with no DEFAULT clause.
        _columnsAccountKey.put("account_key_rotation_id", new TableInfo.Column("account_key_rotation_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountKey.put("account_key_last_update_datetime", new TableInfo.Column("account_key_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountKey.put("account_key_room_wrapper_key_value", new TableInfo.Column("account_key_room_wrapper_key_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountKey.put("account_key_room_wrapper_key_error_message", new TableInfo.Column("account_key_room_wrapper_key_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountKey.put("account_key_room_wrapper_key_error_code", new TableInfo.Column("account_key_room_wrapper_key_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table in the file must have no foreign keys and no indices; an extra
        // one there makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountKey = new TableInfo("account_key", _columnsAccountKey, _foreignKeysAccountKey, _indicesAccountKey);
        final TableInfo _existingAccountKey = TableInfo.read(_db, "account_key");
        // A mismatch ends validation at once. The message prints both TableInfo descriptions,
        // which show what a migration got wrong.
        if (! _infoAccountKey.equals(_existingAccountKey)) {
          return new RoomOpenHelper.ValidationResult(false, "account_key(com.torrotra.modules.domain.AccountKey).\n"
                  + " Expected:\n" + _infoAccountKey + "\n"
                  + " Found:\n" + _existingAccountKey);
        }
        // Six columns with the conversation id as the sole key column, so one conference per
        // conversation is enforced by the key itself.
        final HashMap<String, TableInfo.Column> _columnsConference = new HashMap<String, TableInfo.Column>(6);
        _columnsConference.put("conference_conversation_id", new TableInfo.Column("conference_conversation_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("conference_last_update_datetime", new TableInfo.Column("conference_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("conference_initiator_id", new TableInfo.Column("conference_initiator_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("conference_is_joined", new TableInfo.Column("conference_is_joined", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("conference_number_joined_participants", new TableInfo.Column("conference_number_joined_participants", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("conference_start_datetime", new TableInfo.Column("conference_start_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConference = new HashSet<TableInfo.ForeignKey>(2);
        // The ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
        // action, then the child and parent columns. This entry therefore reads ON DELETE CASCADE,
        // ON UPDATE NO ACTION, as in the CREATE TABLE text.
        _foreignKeysConference.add(new TableInfo.ForeignKey("conversation", "CASCADE", "NO ACTION", Arrays.asList("conference_conversation_id"), Arrays.asList("conversation_id")));
        _foreignKeysConference.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("conference_initiator_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesConference = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, unique flag and column list. The name must match the
        // CREATE INDEX statement exactly, because indices are compared by name as well as by
        // columns.
        _indicesConference.add(new TableInfo.Index("index_conference_conference_initiator_id", false, Arrays.asList("conference_initiator_id")));
        final TableInfo _infoConference = new TableInfo("conference", _columnsConference, _foreignKeysConference, _indicesConference);
        final TableInfo _existingConference = TableInfo.read(_db, "conference");
        if (! _infoConference.equals(_existingConference)) {
          return new RoomOpenHelper.ValidationResult(false, "conference(com.torrotra.modules.domain.Conference).\n"
                  + " Expected:\n" + _infoConference + "\n"
                  + " Found:\n" + _existingConference);
        }
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(23);
        // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL reads back as NOT NULL with key position 1.
        // AUTOINCREMENT itself is not one of the compared properties.
        _columnsConversation.put("conversation_id", new TableInfo.Column("conversation_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_remote_id", new TableInfo.Column("conversation_remote_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_last_update_datetime", new TableInfo.Column("conversation_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_inflated", new TableInfo.Column("conversation_is_inflated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_creation_datetime", new TableInfo.Column("conversation_creation_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_title", new TableInfo.Column("conversation_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_description", new TableInfo.Column("conversation_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_hidden", new TableInfo.Column("conversation_is_hidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_scheduled_meeting", new TableInfo.Column("conversation_is_scheduled_meeting", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_active", new TableInfo.Column("conversation_is_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_muted", new TableInfo.Column("conversation_is_muted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_cross_pod", new TableInfo.Column("conversation_is_cross_pod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_public_room", new TableInfo.Column("conversation_is_public_room", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_discoverable", new TableInfo.Column("conversation_is_discoverable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_read_only", new TableInfo.Column("conversation_is_read_only", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_copy_disabled", new TableInfo.Column("conversation_is_copy_disabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_member_can_add_other_member", new TableInfo.Column("conversation_is_member_can_add_other_member", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_access_requested", new TableInfo.Column("conversation_is_access_requested", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_is_group", new TableInfo.Column("conversation_is_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_member_count", new TableInfo.Column("conversation_member_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_room_wrapper_type_value", new TableInfo.Column("conversation_room_wrapper_type_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_room_wrapper_type_error_message", new TableInfo.Column("conversation_room_wrapper_type_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_room_wrapper_type_error_code", new TableInfo.Column("conversation_room_wrapper_type_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(1);
        // true marks the remote-id index unique, matching CREATE UNIQUE INDEX; a non-unique index
        // with the same name in the file would fail validation.
        _indicesConversation.add(new TableInfo.Index("index_conversation_conversation_remote_id", true, Arrays.asList("conversation_remote_id")));
        final TableInfo _infoConversation = new TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        final TableInfo _existingConversation = TableInfo.read(_db, "conversation");
        if (! _infoConversation.equals(_existingConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation(com.torrotra.modules.domain.Conversation).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
        final HashMap<String, TableInfo.Column> _columnsConversationKey = new HashMap<String, TableInfo.Column>(7);
        _columnsConversationKey.put("conversation_key_conversation_id", new TableInfo.Column("conversation_key_conversation_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 puts rotation_id second in the key, after the conversation id. The file's
        // primary key must list the columns in that order, so PRIMARY KEY(rotation, conversation)
        // would not match.
        _columnsConversationKey.put("conversation_key_rotation_id", new TableInfo.Column("conversation_key_rotation_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationKey.put("conversation_key_last_update_datetime", new TableInfo.Column("conversation_key_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationKey.put("conversation_key_wrapped_key", new TableInfo.Column("conversation_key_wrapped_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationKey.put("conversation_key_room_wrapper_unwrapped_key_value", new TableInfo.Column("conversation_key_room_wrapper_unwrapped_key_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationKey.put("conversation_key_room_wrapper_unwrapped_key_error_message", new TableInfo.Column("conversation_key_room_wrapper_unwrapped_key_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationKey.put("conversation_key_room_wrapper_unwrapped_key_error_code", new TableInfo.Column("conversation_key_room_wrapper_unwrapped_key_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationKey = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysConversationKey.add(new TableInfo.ForeignKey("conversation", "CASCADE", "NO ACTION", Arrays.asList("conversation_key_conversation_id"), Arrays.asList("conversation_id")));
        final HashSet<TableInfo.Index> _indicesConversationKey = new HashSet<TableInfo.Index>(1);
        _indicesConversationKey.add(new TableInfo.Index("index_conversation_key_conversation_key_conversation_id", false, Arrays.asList("conversation_key_conversation_id")));
        final TableInfo _infoConversationKey = new TableInfo("conversation_key", _columnsConversationKey, _foreignKeysConversationKey, _indicesConversationKey);
        final TableInfo _existingConversationKey = TableInfo.read(_db, "conversation_key");
        if (! _infoConversationKey.equals(_existingConversationKey)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_key(com.torrotra.modules.domain.ConversationKey).\n"
                  + " Expected:\n" + _infoConversationKey + "\n"
                  + " Found:\n" + _existingConversationKey);
        }
        final HashMap<String, TableInfo.Column> _columnsConversationMember = new HashMap<String, TableInfo.Column>(2);
        // Both join columns are key columns, at positions 1 and 2, and each also has its own
        // index, checked below.
        _columnsConversationMember.put("conversation_member_conversation_id", new TableInfo.Column("conversation_member_conversation_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationMember.put("conversation_member_user_id", new TableInfo.Column("conversation_member_user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationMember = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysConversationMember.add(new TableInfo.ForeignKey("conversation", "CASCADE", "NO ACTION", Arrays.asList("conversation_member_conversation_id"), Arrays.asList("conversation_id")));
        _foreignKeysConversationMember.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("conversation_member_user_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesConversationMember = new HashSet<TableInfo.Index>(2);
        _indicesConversationMember.add(new TableInfo.Index("index_conversation_member_conversation_member_conversation_id", false, Arrays.asList("conversation_member_conversation_id")));
        _indicesConversationMember.add(new TableInfo.Index("index_conversation_member_conversation_member_user_id", false, Arrays.asList("conversation_member_user_id")));
        final TableInfo _infoConversationMember = new TableInfo("conversation_member", _columnsConversationMember, _foreignKeysConversationMember, _indicesConversationMember);
        final TableInfo _existingConversationMember = TableInfo.read(_db, "conversation_member");
        if (! _infoConversationMember.equals(_existingConversationMember)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_member(com.torrotra.modules.domain.ConversationMember).\n"
                  + " Expected:\n" + _infoConversationMember + "\n"
                  + " Found:\n" + _existingConversationMember);
        }
        // Four columns, all NOT NULL. The conversation id is both the only key column and the only
        // foreign-key column.
        final HashMap<String, TableInfo.Column> _columnsConversationUnreadMessageCount = new HashMap<String, TableInfo.Column>(4);
        _columnsConversationUnreadMessageCount.put("conversation_unread_message_count_conversation_id", new TableInfo.Column("conversation_unread_message_count_conversation_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUnreadMessageCount.put("conversation_unread_message_count_last_update_datetime", new TableInfo.Column("conversation_unread_message_count_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUnreadMessageCount.put("conversation_unread_message_count_count", new TableInfo.Column("conversation_unread_message_count_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUnreadMessageCount.put("conversation_unread_message_count_has_mention", new TableInfo.Column("conversation_unread_message_count_has_mention", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationUnreadMessageCount = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysConversationUnreadMessageCount.add(new TableInfo.ForeignKey("conversation", "CASCADE", "NO ACTION", Arrays.asList("conversation_unread_message_count_conversation_id"), Arrays.asList("conversation_id")));
        final HashSet<TableInfo.Index> _indicesConversationUnreadMessageCount = new HashSet<TableInfo.Index>(1);
        _indicesConversationUnreadMessageCount.add(new TableInfo.Index("index_conversation_unread_message_count_conversation_unread_message_count_conversation_id", false, Arrays.asList("conversation_unread_message_count_conversation_id")));
        final TableInfo _infoConversationUnreadMessageCount = new TableInfo("conversation_unread_message_count", _columnsConversationUnreadMessageCount, _foreignKeysConversationUnreadMessageCount, _indicesConversationUnreadMessageCount);
        final TableInfo _existingConversationUnreadMessageCount = TableInfo.read(_db, "conversation_unread_message_count");
        if (! _infoConversationUnreadMessageCount.equals(_existingConversationUnreadMessageCount)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_unread_message_count(com.torrotra.modules.domain.ConversationUnreadMessageCount).\n"
                  + " Expected:\n" + _infoConversationUnreadMessageCount + "\n"
                  + " Found:\n" + _existingConversationUnreadMessageCount);
        }
        // Fourteen columns. message_id is the only key column, while message_conversation_id and
        // message_sender_id carry the two cascading foreign keys checked below.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(14);
        _columnsMessage.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_remote_id", new TableInfo.Column("message_remote_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_last_update_datetime", new TableInfo.Column("message_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_conversation_id", new TableInfo.Column("message_conversation_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_ingestion_datetime", new TableInfo.Column("message_ingestion_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_social_type", new TableInfo.Column("message_social_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_maestro_type", new TableInfo.Column("message_maestro_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_is_suppressed", new TableInfo.Column("message_is_suppressed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_room_wrapper_type_value", new TableInfo.Column("message_room_wrapper_type_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_room_wrapper_type_error_message", new TableInfo.Column("message_room_wrapper_type_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_room_wrapper_type_error_code", new TableInfo.Column("message_room_wrapper_type_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_sender_id", new TableInfo.Column("message_sender_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_sender_remote_id", new TableInfo.Column("message_sender_remote_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("message_sender_pretty_name", new TableInfo.Column("message_sender_pretty_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessage.add(new TableInfo.ForeignKey("conversation", "CASCADE", "NO ACTION", Arrays.asList("message_conversation_id"), Arrays.asList("conversation_id")));
        _foreignKeysMessage.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("message_sender_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(3);
        // Three indices are expected: the unique remote-id index and one non-unique index for each
        // foreign-key column.
        _indicesMessage.add(new TableInfo.Index("index_message_message_remote_id", true, Arrays.asList("message_remote_id")));
        _indicesMessage.add(new TableInfo.Index("index_message_message_conversation_id", false, Arrays.asList("message_conversation_id")));
        _indicesMessage.add(new TableInfo.Index("index_message_message_sender_id", false, Arrays.asList("message_sender_id")));
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message(com.torrotra.modules.domain.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Ten columns with a single AUTOINCREMENT key. image_url, width and height are the only
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsMessageAttachment = new HashMap<String, TableInfo.Column>(10);
        _columnsMessageAttachment.put("message_attachment_id", new TableInfo.Column("message_attachment_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_remote_id", new TableInfo.Column("message_attachment_remote_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_message_id", new TableInfo.Column("message_attachment_message_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_last_update_datetime", new TableInfo.Column("message_attachment_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_name", new TableInfo.Column("message_attachment_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_content_type", new TableInfo.Column("message_attachment_content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_image_url", new TableInfo.Column("message_attachment_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_width", new TableInfo.Column("message_attachment_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_height", new TableInfo.Column("message_attachment_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("message_attachment_size_in_bytes", new TableInfo.Column("message_attachment_size_in_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageAttachment = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageAttachment.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_attachment_message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesMessageAttachment = new HashSet<TableInfo.Index>(2);
        _indicesMessageAttachment.add(new TableInfo.Index("index_message_attachment_message_attachment_remote_id", true, Arrays.asList("message_attachment_remote_id")));
        _indicesMessageAttachment.add(new TableInfo.Index("index_message_attachment_message_attachment_message_id", false, Arrays.asList("message_attachment_message_id")));
        final TableInfo _infoMessageAttachment = new TableInfo("message_attachment", _columnsMessageAttachment, _foreignKeysMessageAttachment, _indicesMessageAttachment);
        final TableInfo _existingMessageAttachment = TableInfo.read(_db, "message_attachment");
        if (! _infoMessageAttachment.equals(_existingMessageAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "message_attachment(com.torrotra.modules.domain.MessageAttachment).\n"
                  + " Expected:\n" + _infoMessageAttachment + "\n"
                  + " Found:\n" + _existingMessageAttachment);
        }
        // Six columns. The message id serves as key, foreign key and indexed column at once.
        final HashMap<String, TableInfo.Column> _columnsMessageBody = new HashMap<String, TableInfo.Column>(6);
        _columnsMessageBody.put("message_body_message_id", new TableInfo.Column("message_body_message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageBody.put("message_body_last_update_datetime", new TableInfo.Column("message_body_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageBody.put("message_body_encrypted_body", new TableInfo.Column("message_body_encrypted_body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageBody.put("message_body_room_wrapper_body_value", new TableInfo.Column("message_body_room_wrapper_body_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageBody.put("message_body_room_wrapper_body_error_message", new TableInfo.Column("message_body_room_wrapper_body_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageBody.put("message_body_room_wrapper_body_error_code", new TableInfo.Column("message_body_room_wrapper_body_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageBody = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageBody.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_body_message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesMessageBody = new HashSet<TableInfo.Index>(1);
        _indicesMessageBody.add(new TableInfo.Index("index_message_body_message_body_message_id", false, Arrays.asList("message_body_message_id")));
        final TableInfo _infoMessageBody = new TableInfo("message_body", _columnsMessageBody, _foreignKeysMessageBody, _indicesMessageBody);
        final TableInfo _existingMessageBody = TableInfo.read(_db, "message_body");
        if (! _infoMessageBody.equals(_existingMessageBody)) {
          return new RoomOpenHelper.ValidationResult(false, "message_body(com.torrotra.modules.domain.MessageBody).\n"
                  + " Expected:\n" + _infoMessageBody + "\n"
                  + " Found:\n" + _existingMessageBody);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageCustomEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsMessageCustomEntity.put("message_custom_entity_message_id", new TableInfo.Column("message_custom_entity_message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageCustomEntity.put("message_custom_entity_last_update_datetime", new TableInfo.Column("message_custom_entity_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageCustomEntity.put("message_custom_entity_room_wrapper_type_value", new TableInfo.Column("message_custom_entity_room_wrapper_type_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageCustomEntity.put("message_custom_entity_room_wrapper_type_error_message", new TableInfo.Column("message_custom_entity_room_wrapper_type_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageCustomEntity.put("message_custom_entity_room_wrapper_type_error_code", new TableInfo.Column("message_custom_entity_room_wrapper_type_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // range_start and range_end take key positions 2 and 3 after the message id, mirroring the
        // PRIMARY KEY clause in createAllTables.
        _columnsMessageCustomEntity.put("message_custom_entity_range_start", new TableInfo.Column("message_custom_entity_range_start", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageCustomEntity.put("message_custom_entity_range_end", new TableInfo.Column("message_custom_entity_range_end", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageCustomEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageCustomEntity.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_custom_entity_message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesMessageCustomEntity = new HashSet<TableInfo.Index>(1);
        _indicesMessageCustomEntity.add(new TableInfo.Index("index_message_custom_entity_message_custom_entity_message_id", false, Arrays.asList("message_custom_entity_message_id")));
        final TableInfo _infoMessageCustomEntity = new TableInfo("message_custom_entity", _columnsMessageCustomEntity, _foreignKeysMessageCustomEntity, _indicesMessageCustomEntity);
        final TableInfo _existingMessageCustomEntity = TableInfo.read(_db, "message_custom_entity");
        if (! _infoMessageCustomEntity.equals(_existingMessageCustomEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "message_custom_entity(com.torrotra.modules.domain.MessageCustomEntity).\n"
                  + " Expected:\n" + _infoMessageCustomEntity + "\n"
                  + " Found:\n" + _existingMessageCustomEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageEntityMention = new HashMap<String, TableInfo.Column>(7);
        _columnsMessageEntityMention.put("message_entity_mention_message_id", new TableInfo.Column("message_entity_mention_message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityMention.put("message_entity_mention_last_update_datetime", new TableInfo.Column("message_entity_mention_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityMention.put("message_entity_mention_range_start", new TableInfo.Column("message_entity_mention_range_start", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityMention.put("message_entity_mention_range_end", new TableInfo.Column("message_entity_mention_range_end", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityMention.put("message_entity_mention_user_id", new TableInfo.Column("message_entity_mention_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityMention.put("message_entity_mention_user_remote_id", new TableInfo.Column("message_entity_mention_user_remote_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityMention.put("message_entity_mention_user_pretty_name", new TableInfo.Column("message_entity_mention_user_pretty_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntityMention = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageEntityMention.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_entity_mention_message_id"), Arrays.asList("message_id")));
        // message_entity_mention is the only entity table with a second foreign key, to user, and
        // the file must hold both keys for the set comparison to pass.
        _foreignKeysMessageEntityMention.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("message_entity_mention_user_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesMessageEntityMention = new HashSet<TableInfo.Index>(2);
        _indicesMessageEntityMention.add(new TableInfo.Index("index_message_entity_mention_message_entity_mention_message_id", false, Arrays.asList("message_entity_mention_message_id")));
        _indicesMessageEntityMention.add(new TableInfo.Index("index_message_entity_mention_message_entity_mention_user_id", false, Arrays.asList("message_entity_mention_user_id")));
        final TableInfo _infoMessageEntityMention = new TableInfo("message_entity_mention", _columnsMessageEntityMention, _foreignKeysMessageEntityMention, _indicesMessageEntityMention);
        final TableInfo _existingMessageEntityMention = TableInfo.read(_db, "message_entity_mention");
        if (! _infoMessageEntityMention.equals(_existingMessageEntityMention)) {
          return new RoomOpenHelper.ValidationResult(false, "message_entity_mention(com.torrotra.modules.domain.MessageEntityMention).\n"
                  + " Expected:\n" + _infoMessageEntityMention + "\n"
                  + " Found:\n" + _existingMessageEntityMention);
        }
        // Tag columns, keyed by message id and span at positions 1, 2 and 3; only the message
        // foreign key is expected.
        final HashMap<String, TableInfo.Column> _columnsMessageEntityTag = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageEntityTag.put("message_entity_tag_message_id", new TableInfo.Column("message_entity_tag_message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityTag.put("message_entity_tag_last_update_datetime", new TableInfo.Column("message_entity_tag_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityTag.put("message_entity_tag_text", new TableInfo.Column("message_entity_tag_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityTag.put("message_entity_tag_range_start", new TableInfo.Column("message_entity_tag_range_start", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityTag.put("message_entity_tag_range_end", new TableInfo.Column("message_entity_tag_range_end", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntityTag = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageEntityTag.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_entity_tag_message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesMessageEntityTag = new HashSet<TableInfo.Index>(1);
        _indicesMessageEntityTag.add(new TableInfo.Index("index_message_entity_tag_message_entity_tag_message_id", false, Arrays.asList("message_entity_tag_message_id")));
        final TableInfo _infoMessageEntityTag = new TableInfo("message_entity_tag", _columnsMessageEntityTag, _foreignKeysMessageEntityTag, _indicesMessageEntityTag);
        final TableInfo _existingMessageEntityTag = TableInfo.read(_db, "message_entity_tag");
        if (! _infoMessageEntityTag.equals(_existingMessageEntityTag)) {
          return new RoomOpenHelper.ValidationResult(false, "message_entity_tag(com.torrotra.modules.domain.MessageEntityTag).\n"
                  + " Expected:\n" + _infoMessageEntityTag + "\n"
                  + " Found:\n" + _existingMessageEntityTag);
        }
        // Same layout as the tag table, with key positions 1, 2 and 3 and a single cascading key
        // to message.
        final HashMap<String, TableInfo.Column> _columnsMessageEntityUrl = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageEntityUrl.put("message_entity_url_message_id", new TableInfo.Column("message_entity_url_message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityUrl.put("message_entity_url_last_update_datetime", new TableInfo.Column("message_entity_url_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityUrl.put("message_entity_url_text", new TableInfo.Column("message_entity_url_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityUrl.put("message_entity_url_range_start", new TableInfo.Column("message_entity_url_range_start", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntityUrl.put("message_entity_url_range_end", new TableInfo.Column("message_entity_url_range_end", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntityUrl = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageEntityUrl.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_entity_url_message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesMessageEntityUrl = new HashSet<TableInfo.Index>(1);
        _indicesMessageEntityUrl.add(new TableInfo.Index("index_message_entity_url_message_entity_url_message_id", false, Arrays.asList("message_entity_url_message_id")));
        final TableInfo _infoMessageEntityUrl = new TableInfo("message_entity_url", _columnsMessageEntityUrl, _foreignKeysMessageEntityUrl, _indicesMessageEntityUrl);
        final TableInfo _existingMessageEntityUrl = TableInfo.read(_db, "message_entity_url");
        if (! _infoMessageEntityUrl.equals(_existingMessageEntityUrl)) {
          return new RoomOpenHelper.ValidationResult(false, "message_entity_url(com.torrotra.modules.domain.MessageEntityUrl).\n"
                  + " Expected:\n" + _infoMessageEntityUrl + "\n"
                  + " Found:\n" + _existingMessageEntityUrl);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageState = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageState.put("message_state_message_id", new TableInfo.Column("message_state_message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageState.put("message_state_last_update_datetime", new TableInfo.Column("message_state_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected names are message_room_wrapper_state_*, exactly as in the CREATE TABLE, so
        // renaming a column on only one side fails validation.
        _columnsMessageState.put("message_room_wrapper_state_value", new TableInfo.Column("message_room_wrapper_state_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageState.put("message_room_wrapper_state_error_message", new TableInfo.Column("message_room_wrapper_state_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageState.put("message_room_wrapper_state_error_code", new TableInfo.Column("message_room_wrapper_state_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageState = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageState.add(new TableInfo.ForeignKey("message", "CASCADE", "NO ACTION", Arrays.asList("message_state_message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesMessageState = new HashSet<TableInfo.Index>(1);
        _indicesMessageState.add(new TableInfo.Index("index_message_state_message_state_message_id", false, Arrays.asList("message_state_message_id")));
        final TableInfo _infoMessageState = new TableInfo("message_state", _columnsMessageState, _foreignKeysMessageState, _indicesMessageState);
        final TableInfo _existingMessageState = TableInfo.read(_db, "message_state");
        if (! _infoMessageState.equals(_existingMessageState)) {
          return new RoomOpenHelper.ValidationResult(false, "message_state(com.torrotra.modules.domain.MessageState).\n"
                  + " Expected:\n" + _infoMessageState + "\n"
                  + " Found:\n" + _existingMessageState);
        }
        final HashMap<String, TableInfo.Column> _columnsRsaKey = new HashMap<String, TableInfo.Column>(4);
        _columnsRsaKey.put("rsa_key_private_key", new TableInfo.Column("rsa_key_private_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRsaKey.put("rsa_key_public_key", new TableInfo.Column("rsa_key_public_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRsaKey.put("rsa_key_last_update_datetime", new TableInfo.Column("rsa_key_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is declared last in the table yet holds key position 1, because key position does not
        // depend on column order.
        _columnsRsaKey.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRsaKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRsaKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRsaKey = new TableInfo("rsa_key", _columnsRsaKey, _foreignKeysRsaKey, _indicesRsaKey);
        final TableInfo _existingRsaKey = TableInfo.read(_db, "rsa_key");
        if (! _infoRsaKey.equals(_existingRsaKey)) {
          return new RoomOpenHelper.ValidationResult(false, "rsa_key(com.torrotra.modules.domain.RsaKey).\n"
                  + " Expected:\n" + _infoRsaKey + "\n"
                  + " Found:\n" + _existingRsaKey);
        }
        // Sixteen user columns. Only the id, remote id, last update time, pretty name and
        // user_is_cross_pod are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(16);
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_remote_id", new TableInfo.Column("user_remote_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_last_update_datetime", new TableInfo.Column("user_last_update_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_first_name", new TableInfo.Column("user_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_last_name", new TableInfo.Column("user_last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_pretty_name", new TableInfo.Column("user_pretty_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_email", new TableInfo.Column("user_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_company_name", new TableInfo.Column("user_company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_department_name", new TableInfo.Column("user_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_location", new TableInfo.Column("user_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_title", new TableInfo.Column("user_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_mobile_phone_number", new TableInfo.Column("user_mobile_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_work_phone_number", new TableInfo.Column("user_work_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_is_cross_pod", new TableInfo.Column("user_is_cross_pod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_avatar_default_url", new TableInfo.Column("user_avatar_default_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_avatar_thumbnail_url", new TableInfo.Column("user_avatar_thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        // Only the unique remote-id index is expected on user. The foreign keys that point at user
        // belong to the child tables and are checked there.
        _indicesUser.add(new TableInfo.Index("index_user_user_remote_id", true, Arrays.asList("user_remote_id")));
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.torrotra.modules.domain.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Views are compared by name and SQL text, not by their result columns. This string must
        // match the CREATE VIEW in createAllTables character for character, newlines and
        // indentation included; editing only one copy makes validation fail.
        final ViewInfo _infoConferenceAll = new ViewInfo("conference_and_all_detail", "CREATE VIEW `conference_and_all_detail` AS SELECT *\n        FROM conference\n        INNER JOIN user\n            ON conference.conference_initiator_id = user.user_id\n        ORDER BY datetime(conference_start_datetime) DESC");
        final ViewInfo _existingConferenceAll = ViewInfo.read(_db, "conference_and_all_detail");
        if (! _infoConferenceAll.equals(_existingConferenceAll)) {
          return new RoomOpenHelper.ValidationResult(false, "conference_and_all_detail(com.torrotra.modules.domain.ConferenceAndAllDetail).\n"
                  + " Expected:\n" + _infoConferenceAll + "\n"
                  + " Found:\n" + _existingConferenceAll);
        }
        final ViewInfo _infoMessageAll = new ViewInfo("message_and_all_detail", "CREATE VIEW `message_and_all_detail` AS SELECT *\n        FROM message\n        LEFT JOIN message_body\n            ON message.message_id = message_body.message_body_message_id\n        LEFT JOIN message_state\n            ON message.message_id = message_state.message_state_message_id\n        LEFT JOIN user\n            ON message.message_sender_id = user.user_id\n        ORDER BY datetime(message.message_ingestion_datetime) DESC");
        final ViewInfo _existingMessageAll = ViewInfo.read(_db, "message_and_all_detail");
        if (! _infoMessageAll.equals(_existingMessageAll)) {
          return new RoomOpenHelper.ValidationResult(false, "message_and_all_detail(com.torrotra.modules.domain.MessageAndAllDetail).\n"
                  + " Expected:\n" + _infoMessageAll + "\n"
                  + " Found:\n" + _existingMessageAll);
        }
        // The space after SELECT * before the newline is part of the expected text, as in the
        // createAllTables copy.
        final ViewInfo _infoConversationLastMessageAll = new ViewInfo("conversation_last_message_and_all_detail", "CREATE VIEW `conversation_last_message_and_all_detail` AS SELECT * \n        FROM message_and_all_detail\n        WHERE message_and_all_detail.message_id IN (SELECT message_id FROM\n            (SELECT message_id, MAX(datetime(message_ingestion_datetime)) FROM message GROUP BY message_conversation_id))\n        GROUP BY message_conversation_id\n        ORDER BY datetime(message_and_all_detail.message_ingestion_datetime) DESC");
        final ViewInfo _existingConversationLastMessageAll = ViewInfo.read(_db, "conversation_last_message_and_all_detail");
        if (! _infoConversationLastMessageAll.equals(_existingConversationLastMessageAll)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_last_message_and_all_detail(com.torrotra.modules.domain.ConversationLastMessageAndAllDetail).\n"
                  + " Expected:\n" + _infoConversationLastMessageAll + "\n"
                  + " Found:\n" + _existingConversationLastMessageAll);
        }
        // The same text comparison applies to the last view, whose filter and ordering rules exist
        // only in this string and its copy in createAllTables.
        final ViewInfo _infoConversationAll = new ViewInfo("conversation_and_all_detail", "CREATE VIEW `conversation_and_all_detail` AS SELECT *\n        FROM conversation\n        LEFT JOIN conversation_last_message_and_all_detail\n            ON conversation.conversation_id = conversation_last_message_and_all_detail.message_conversation_id\n        LEFT JOIN conference_and_all_detail\n            ON conversation.conversation_id = conference_and_all_detail.conference_conversation_id\n        WHERE conversation.conversation_is_inflated = 1\n            AND (conversation.conversation_is_hidden = 0 OR conference_start_datetime IS NOT NULL)\n            AND conversation.conversation_room_wrapper_type_value IS NOT NULL\n        ORDER BY\n            CASE WHEN conference_start_datetime IS NOT NULL THEN datetime(conference_start_datetime) END DESC,\n            CASE WHEN conversation_last_message_and_all_detail.message_ingestion_datetime IS NULL THEN datetime(conversation.conversation_creation_datetime)\n                ELSE datetime(conversation_last_message_and_all_detail.message_ingestion_datetime) END DESC");
        final ViewInfo _existingConversationAll = ViewInfo.read(_db, "conversation_and_all_detail");
        if (! _infoConversationAll.equals(_existingConversationAll)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_and_all_detail(com.torrotra.modules.domain.ConversationAndAllDetail).\n"
                  + " Expected:\n" + _infoConversationAll + "\n"
                  + " Found:\n" + _existingConversationAll);
        }
        // Reached only when all sixteen tables and four views matched. The message is null because
        // there is nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "009cf2f5ea31659e75db598b06a7f62e", "fd2b140d20774f0effcf6f53000c97d3");
    // Attaches the RoomOpenHelper callback to a configuration that takes the Android context and
    // the database name from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration chooses the SQLite implementation behind the helper,
    // which is returned without being opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Writes to any listed table mark that table as changed. The view map lets observers of a view
   * be notified when one of the view's base tables changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS tables, so no shadow tables map to content tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Four entries, one per view. Each set lists base tables only; nested views are expanded into
    // the tables beneath them.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(4);
    HashSet<String> _tables_1 = new HashSet<String>(2);
    _tables_1.add("conference");
    _tables_1.add("user");
    _viewTables.put("conference_and_all_detail", _tables_1);
    HashSet<String> _tables_2 = new HashSet<String>(4);
    _tables_2.add("message");
    _tables_2.add("message_body");
    _tables_2.add("message_state");
    _tables_2.add("user");
    _viewTables.put("message_and_all_detail", _tables_2);
    // conversation_last_message_and_all_detail reads only message_and_all_detail, which reads
    // message, message_body, message_state and user, so it gets the same four tables.
    HashSet<String> _tables_3 = new HashSet<String>(4);
    _tables_3.add("message");
    _tables_3.add("message_body");
    _tables_3.add("message_state");
    _tables_3.add("user");
    _viewTables.put("conversation_last_message_and_all_detail", _tables_3);
    // conversation_and_all_detail joins conversation with two views, so its set is conversation
    // plus their base tables: conference and user, then message, message_body and message_state.
    // Adding a join to any view without updating its set here leaves that view's observers unaware
    // of changes to the new table.
    HashSet<String> _tables_4 = new HashSet<String>(6);
    _tables_4.add("conversation");
    _tables_4.add("conference");
    _tables_4.add("user");
    _tables_4.add("message");
    _tables_4.add("message_body");
    _tables_4.add("message_state");
    _viewTables.put("conversation_and_all_detail", _tables_4);
    // All sixteen tables are tracked, including account_key and rsa_key, which no view reads, so
    // observers of those tables are notified as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account_key","conference","conversation","conversation_key","conversation_member","conversation_unread_message_count","message","message_attachment","message_body","message_custom_entity","message_entity_mention","message_entity_tag","message_entity_url","message_state","rsa_key","user");
  }

  /**
   * Deletes every row of every table in one transaction, then compacts the file. The schema, the
   * views and room_master_table stay in place.
   */
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the configuration allows main-thread
    // queries, since the deletes and VACUUM below may take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The flag is fixed at true, so the deferred-check path is the one that runs here.
    final boolean _supportsDeferForeignKeys = true;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Goes through RoomDatabase so the whole batch of deletes commits or rolls back as one unit.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys postpones foreign-key checks until commit and resets when the
        // transaction ends, so the deletes below need not follow parent-child order. By commit
        // every table is empty, so no reference can fail.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Tables are cleared in alphabetical order. Cascades from conversation, message and user may
      // already have emptied some later tables, whose DELETEs then remove nothing.
      _db.execSQL("DELETE FROM `account_key`");
      _db.execSQL("DELETE FROM `conference`");
      _db.execSQL("DELETE FROM `conversation`");
      _db.execSQL("DELETE FROM `conversation_key`");
      _db.execSQL("DELETE FROM `conversation_member`");
      _db.execSQL("DELETE FROM `conversation_unread_message_count`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `message_attachment`");
      _db.execSQL("DELETE FROM `message_body`");
      _db.execSQL("DELETE FROM `message_custom_entity`");
      _db.execSQL("DELETE FROM `message_entity_mention`");
      _db.execSQL("DELETE FROM `message_entity_tag`");
      _db.execSQL("DELETE FROM `message_entity_url`");
      _db.execSQL("DELETE FROM `message_state`");
      _db.execSQL("DELETE FROM `rsa_key`");
      _db.execSQL("DELETE FROM `user`");
      // Without this mark, endTransaction rolls everything back. That is what happens when any
      // DELETE throws, because the exception skips this line.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so a failed delete never leaves the transaction open.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller wrapped this method in an outer
      // transaction, endTransaction above closed only the inner level, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The unlocked read returns the cached DAO on most calls. Only a
   * call that finds null takes the lock on this database, checks again and builds the DAO with
   * this database, so concurrent first calls still share one instance.
   */
  @Override
  public AccountKeyDao accountKeyDao() {
    if (_accountKeyDao != null) {
      return _accountKeyDao;
    } else {
      synchronized(this) {
        if(_accountKeyDao == null) {
          _accountKeyDao = new AccountKeyDao_Impl(this);
        }
        // Returns while still holding the lock, so the caller gets either the DAO just built or
        // the one another thread set first.
        return _accountKeyDao;
      }
    }
  }

  /**
   * Same pattern, built on first use. All sixteen getters lock the same database instance, so
   * first calls to different getters briefly wait on each other.
   */
  @Override
  public ConferenceDao conferenceDao() {
    if (_conferenceDao != null) {
      return _conferenceDao;
    } else {
      synchronized(this) {
        if(_conferenceDao == null) {
          _conferenceDao = new ConferenceDao_Impl(this);
        }
        return _conferenceDao;
      }
    }
  }

  /**
   * Returns the one conversation DAO for this database; the re-check inside the lock stops a
   * second thread that waited on the lock from building another.
   */
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  /**
   * Same lazy, locked creation; once the field is set, callers return on the unlocked volatile
   * read and never take the lock.
   */
  @Override
  public ConversationKeyDao conversationKeyDao() {
    if (_conversationKeyDao != null) {
      return _conversationKeyDao;
    } else {
      synchronized(this) {
        if(_conversationKeyDao == null) {
          _conversationKeyDao = new ConversationKeyDao_Impl(this);
        }
        return _conversationKeyDao;
      }
    }
  }

  /**
   * Builds the membership DAO only when first requested, so a database that never uses it never
   * creates one.
   */
  @Override
  public ConversationMemberDao conversationMemberDao() {
    if (_conversationMemberDao != null) {
      return _conversationMemberDao;
    } else {
      synchronized(this) {
        if(_conversationMemberDao == null) {
          _conversationMemberDao = new ConversationMemberDao_Impl(this);
        }
        return _conversationMemberDao;
      }
    }
  }

  /**
   * Cached like the others; a null field is the only state that leads into the synchronized block.
   */
  @Override
  public ConversationUnreadMessageCountDao conversationUnreadMessageCountDao() {
    if (_conversationUnreadMessageCountDao != null) {
      return _conversationUnreadMessageCountDao;
    } else {
      synchronized(this) {
        if(_conversationUnreadMessageCountDao == null) {
          _conversationUnreadMessageCountDao = new ConversationUnreadMessageCountDao_Impl(this);
        }
        return _conversationUnreadMessageCountDao;
      }
    }
  }

  /**
   * Single shared message DAO, created under the database lock the first time any thread asks for
   * it.
   */
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  /**
   * The volatile field is read once before locking and again inside, so a DAO published by another
   * thread is reused rather than replaced.
   */
  @Override
  public MessageAttachmentDao messageAttachmentDao() {
    if (_messageAttachmentDao != null) {
      return _messageAttachmentDao;
    } else {
      synchronized(this) {
        if(_messageAttachmentDao == null) {
          _messageAttachmentDao = new MessageAttachmentDao_Impl(this);
        }
        return _messageAttachmentDao;
      }
    }
  }

  /**
   * The same pattern for the body DAO; its instance lives as long as this database object.
   */
  @Override
  public MessageBodyDao messageBodyDao() {
    if (_messageBodyDao != null) {
      return _messageBodyDao;
    } else {
      synchronized(this) {
        if(_messageBodyDao == null) {
          _messageBodyDao = new MessageBodyDao_Impl(this);
        }
        return _messageBodyDao;
      }
    }
  }

  /**
   * Lazily created and then reused for every later call on this database.
   */
  @Override
  public MessageCustomEntityDao messageCustomEntityDao() {
    if (_messageCustomEntityDao != null) {
      return _messageCustomEntityDao;
    } else {
      synchronized(this) {
        if(_messageCustomEntityDao == null) {
          _messageCustomEntityDao = new MessageCustomEntityDao_Impl(this);
        }
        return _messageCustomEntityDao;
      }
    }
  }

  /**
   * The mention DAO follows the same check, lock, re-check and build sequence as every other
   * getter.
   */
  @Override
  public MessageEntityMentionDao messageEntityMentionDao() {
    if (_messageEntityMentionDao != null) {
      return _messageEntityMentionDao;
    } else {
      synchronized(this) {
        if(_messageEntityMentionDao == null) {
          _messageEntityMentionDao = new MessageEntityMentionDao_Impl(this);
        }
        return _messageEntityMentionDao;
      }
    }
  }

  /**
   * Created once per database instance; later calls skip synchronization entirely.
   */
  @Override
  public MessageEntityTagDao messageEntityTagDao() {
    if (_messageEntityTagDao != null) {
      return _messageEntityTagDao;
    } else {
      synchronized(this) {
        if(_messageEntityTagDao == null) {
          _messageEntityTagDao = new MessageEntityTagDao_Impl(this);
        }
        return _messageEntityTagDao;
      }
    }
  }

  /**
   * As for the tag DAO, the first caller pays for construction under the lock and every later
   * caller reads the cached field.
   */
  @Override
  public MessageEntityUrlDao messageEntityUrlDao() {
    if (_messageEntityUrlDao != null) {
      return _messageEntityUrlDao;
    } else {
      synchronized(this) {
        if(_messageEntityUrlDao == null) {
          _messageEntityUrlDao = new MessageEntityUrlDao_Impl(this);
        }
        return _messageEntityUrlDao;
      }
    }
  }

  /**
   * The state DAO is cached in its own field, so building it does not affect the other fifteen.
   */
  @Override
  public MessageStateDao messageStateDao() {
    if (_messageStateDao != null) {
      return _messageStateDao;
    } else {
      synchronized(this) {
        if(_messageStateDao == null) {
          _messageStateDao = new MessageStateDao_Impl(this);
        }
        return _messageStateDao;
      }
    }
  }

  /**
   * The key-pair DAO is built on first request and shared afterwards, guarded by the same instance
   * lock.
   */
  @Override
  public RsaKeyDao rsaKeyDao() {
    if (_rsaKeyDao != null) {
      return _rsaKeyDao;
    } else {
      synchronized(this) {
        if(_rsaKeyDao == null) {
          _rsaKeyDao = new RsaKeyDao_Impl(this);
        }
        return _rsaKeyDao;
      }
    }
  }

  /**
   * The last getter; the user DAO is created at most once, even when several threads ask for it at
   * the same moment.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
