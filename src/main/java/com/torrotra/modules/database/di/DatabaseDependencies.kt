/*
 * Declares the accessors that a dependency graph exposes for the local database: one for the
 * SymphonyDatabase itself and one for each DAO. Callers depend on this interface rather than on
 * how the database is built. DatabaseDependenciesImpl supplies every member from a Context and an
 * SQLite open-helper factory.
 */
package com.torrotra.modules.database.di

import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.database.dao.AccountKeyDao
import com.torrotra.modules.database.dao.ConferenceDao
import com.torrotra.modules.database.dao.ConversationDao
import com.torrotra.modules.database.dao.ConversationKeyDao
import com.torrotra.modules.database.dao.ConversationMemberDao
import com.torrotra.modules.database.dao.ConversationUnreadMessageCountDao
import com.torrotra.modules.database.dao.MessageAttachmentDao
import com.torrotra.modules.database.dao.MessageBodyDao
import com.torrotra.modules.database.dao.MessageCustomEntityDao
import com.torrotra.modules.database.dao.MessageDao
import com.torrotra.modules.database.dao.MessageEntityMentionDao
import com.torrotra.modules.database.dao.MessageEntityTagDao
import com.torrotra.modules.database.dao.MessageEntityUrlDao
import com.torrotra.modules.database.dao.MessageStateDao
import com.torrotra.modules.database.dao.RsaKeyDao
import com.torrotra.modules.database.dao.UserDao

interface DatabaseDependencies {
  /**
   * Implementations decide whether repeated calls return one shared instance.
   * DatabaseDependenciesImpl builds a new one on every call and caches nothing.
   */
  fun symphonyDatabase(): SymphonyDatabase

  // DAOs
  fun messageDao(): MessageDao

  fun messageBodyDao(): MessageBodyDao

  fun messageAttachmentDao(): MessageAttachmentDao

  fun messageCustomEntityDao(): MessageCustomEntityDao

  fun messageEntityMentionDao(): MessageEntityMentionDao

  fun messageEntityTagDao(): MessageEntityTagDao

  fun messageEntityUrlDao(): MessageEntityUrlDao

  fun messageStateDao(): MessageStateDao

  fun userDao(): UserDao

  fun conversationDao(): ConversationDao

  fun conferenceDao(): ConferenceDao

  fun conversationMemberDao(): ConversationMemberDao

  fun conversationUnreadMessageCountDao(): ConversationUnreadMessageCountDao

  /**
   * The three key-related DAOs follow: RSA keys, per-conversation keys and account keys.
   */
  fun rsaKeyDao(): RsaKeyDao

  fun conversationKeyDao(): ConversationKeyDao

  fun accountKeyDao(): AccountKeyDao
}
