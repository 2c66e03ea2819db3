/*
 * Implements DatabaseDependencies by building a SymphonyDatabase from the stored Context and
 * SupportSQLiteOpenHelper.Factory and then reading each DAO off it. Nothing is cached:
 * symphonyDatabase() constructs a new database object on every call, and every DAO accessor calls
 * it first. Two DAO lookups are therefore served by two separate database objects.
 */
package com.torrotra.modules.database.di

import android.content.Context

import androidx.sqlite.db.SupportSQLiteOpenHelper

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

/**
 * The factory decides how the SQLite file is opened, and the same factory is passed to each
 * SymphonyDatabase this class creates.
 */
class DatabaseDependenciesImpl(
    private val context: Context,
    private val factory: SupportSQLiteOpenHelper.Factory,
) : DatabaseDependencies {
  /**
   * Returns a fresh instance each time. For example, calling messageDao() and then userDao()
   * constructs SymphonyDatabase twice. Callers that need one instance must keep the returned value
   * themselves.
   */
  override fun symphonyDatabase(): SymphonyDatabase =
      SymphonyDatabase(context, factory)

  /**
   * Builds a database through symphonyDatabase() and returns its DAO. Every accessor below repeats
   * this pattern.
   */
  override fun messageDao(): MessageDao =
      symphonyDatabase().messageDao()

  override fun messageBodyDao(): MessageBodyDao =
      symphonyDatabase().messageBodyDao()

  override fun messageAttachmentDao(): MessageAttachmentDao =
      symphonyDatabase().messageAttachmentDao()

  override fun messageCustomEntityDao(): MessageCustomEntityDao =
      symphonyDatabase().messageCustomEntityDao()

  override fun messageEntityMentionDao(): MessageEntityMentionDao =
      symphonyDatabase().messageEntityMentionDao()

  override fun messageEntityTagDao(): MessageEntityTagDao =
      symphonyDatabase().messageEntityTagDao()

  override fun messageEntityUrlDao(): MessageEntityUrlDao =
      symphonyDatabase().messageEntityUrlDao()

  override fun messageStateDao(): MessageStateDao =
      symphonyDatabase().messageStateDao()

  override fun userDao(): UserDao =
      symphonyDatabase().userDao()

  override fun conversationDao(): ConversationDao =
      symphonyDatabase().conversationDao()

  override fun conferenceDao(): ConferenceDao =
      symphonyDatabase().conferenceDao()

  override fun conversationMemberDao(): ConversationMemberDao =
      symphonyDatabase().conversationMemberDao()

  override fun conversationUnreadMessageCountDao(): ConversationUnreadMessageCountDao =
      symphonyDatabase().conversationUnreadMessageCountDao()

  override fun rsaKeyDao(): RsaKeyDao =
      symphonyDatabase().rsaKeyDao()

  override fun conversationKeyDao(): ConversationKeyDao =
      symphonyDatabase().conversationKeyDao()

  /**
   * The last accessor follows the same rule: it creates a new SymphonyDatabase for the call and
   * keeps only its account key DAO.
   */
  override fun accountKeyDao(): AccountKeyDao =
      symphonyDatabase().accountKeyDao()
}
