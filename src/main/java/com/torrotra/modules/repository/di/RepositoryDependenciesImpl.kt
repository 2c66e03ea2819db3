/*
 * Assembles the repository layer from the injected local data sources, remote data sources,
 * database and JSON converters. No repository is cached: each accessor constructs a new object
 * graph per call. An accessor that needs another repository calls that repository's accessor or
 * create function again, so nested repositories are separate instances rather than shared ones.
 * Keys form a chain in which conversation keys depend on account keys, which depend on RSA keys.
 * Nothing is changed after construction, so calls can come in any order.
 */
package com.torrotra.modules.repository.di

import android.content.Context
import com.torrotra.modules.database.di.DatabaseDependencies
import com.torrotra.modules.network.di.NetworkDependencies
import com.torrotra.modules.repository.AccountKeyRepositoryImpl
import com.torrotra.modules.repository.ConferenceRepositoryImpl
import com.torrotra.modules.repository.ConversationKeyRepositoryImpl
import com.torrotra.modules.repository.ConversationRepositoryImpl
import com.torrotra.modules.repository.ConversationUnreadMessageCountRepositoryImpl
import com.torrotra.modules.repository.MessageAttributeRepositoryImpl
import com.torrotra.modules.repository.MessageRepositoryImpl
import com.torrotra.modules.repository.MessageStateRepositoryImpl
import com.torrotra.modules.repository.RsaKeyRepositoryImpl
import com.torrotra.modules.repository.UserPasswordRepositoryImpl
import com.torrotra.modules.repository.UserRepositoryImpl

class RepositoryDependenciesImpl(
  val context: Context,
  val currentUserId: String,
  val podBaseUrl: String,
  val localDataSourceDependencies: LocalDataSourceDependencies,
  val remoteDataSourceDependencies: RemoteDataSourceDependencies,
  val databaseDependencies: DatabaseDependencies,
  val networkDependencies: NetworkDependencies
) : RepositoryDependencies {
  // Repositories below leave their defaulted parameters unset, so the rest are passed by name.

  fun createConversationKeyRepository() = ConversationKeyRepositoryImpl(
    conversationKeyLocalDataSource = localDataSourceDependencies.conversationKeyLocalDataSource(),
    conversationKeyRemoteDataSource = remoteDataSourceDependencies.conversationKeyRemoteDataSource(),
    accountKeyRepository = AccountKeyRepositoryImpl(
      accountKeyLocalDataSource = localDataSourceDependencies.accountKeyLocalDataSource(),
      accountKeyRemoteDataSource = remoteDataSourceDependencies.accountKeyRemoteDataSource(),
      rsaKeyRepository = RsaKeyRepositoryImpl(
        rsaKeyLocalDataSource = localDataSourceDependencies.rsaKeyLocalDataSource(),
        rsaKeyRemoteDataSource = remoteDataSourceDependencies.rsaKeyRemoteDataSource()
      )
    )
  )

  /**
   * Is the only repository given podBaseUrl in this class. It is created anew for the conference,
   * conversation and message repositories, so each of them holds its own user repository.
   */
  fun createUserRepository() = UserRepositoryImpl(
    podBaseUrl = podBaseUrl,
    localDataSource = localDataSourceDependencies.userLocalDataSource(),
    remoteDataSource = remoteDataSourceDependencies.userRemoteDataSource()
  )

  /**
   * Calls conversationRepository(), which builds its own key chain, message attribute repository
   * and user repository. One conference repository therefore owns two user repository instances:
   * its own and the one inside its conversation repository.
   */
  override fun conferenceRepository() = ConferenceRepositoryImpl(
    conferenceLocalDataSource = localDataSourceDependencies.conferencesLocalDataSource(),
    conversationRepository = conversationRepository(),
    conferenceRemoteDataSource = remoteDataSourceDependencies.conferenceRemoteDataSource(),
    conferenceV1RemoteDataSource = remoteDataSourceDependencies.conferenceV1RemoteDataSource(),
    meetingSettingsRemoteDataSource = remoteDataSourceDependencies.meetingSettingsRemoteDataSource(),
    meetingTokenRemoteDataSource = remoteDataSourceDependencies.meetingTokenRemoteDataSource(),
    userRepository = createUserRepository(),
    symphonyDatabase = databaseDependencies.symphonyDatabase()
  )

  /**
   * context is passed by position, which Kotlin accepts here because it is the first argument,
   * ahead of the named ones.
   */
  override fun conversationRepository() = ConversationRepositoryImpl(
    context,
    currentUserId = currentUserId,
    conversationKeyRepository = createConversationKeyRepository(),
    conversationLocalDataSource = localDataSourceDependencies.conversationLocalDataSource(),
    conversationMemberLocalDataSource = localDataSourceDependencies.conversationMemberLocalDataSource(),
    conversationRemoteDataSource = remoteDataSourceDependencies.conversationRemoteDataSource(),
    messageLocalDataSource = localDataSourceDependencies.messageLocalDataSource(),
    messageAttributeRepository = messageAttributeRepository(),
    userRepository = createUserRepository(),
    symphonyDatabase = databaseDependencies.symphonyDatabase()
  )

  /**
   * The parameter is named database here, where others use symphonyDatabase, but the value is the
   * same symphonyDatabase() from DatabaseDependencies.
   */
  override fun conversationUnreadMessageCountRepository() =
    ConversationUnreadMessageCountRepositoryImpl(
      conversationLocalDataSource = localDataSourceDependencies.conversationLocalDataSource(),
      unreadMessageLocalDataSource = localDataSourceDependencies.unreadMessageLocalDataSource(),
      unreadMessageRemoteDataSource = remoteDataSourceDependencies.unreadMessageRemoteDataSource(),
      database = databaseDependencies.symphonyDatabase()
    )

  /**
   * Takes its two JSON converters from NetworkDependencies directly rather than through a remote
   * data source. Everything else it receives is local.
   */
  override fun messageAttributeRepository() = MessageAttributeRepositoryImpl(
    currentUserId = currentUserId,
    messageAttachmentLocalDataSource = localDataSourceDependencies.messageAttachmentLocalDataSource(),
    messageBodyLocalDataSource = localDataSourceDependencies.messageBodyLocalDataSource(),
    messageCustomEntityLocalDataSource = localDataSourceDependencies.messageCustomEntityLocalDataSource(),
    messageCustomEntitiesJsonConverter = networkDependencies.messageCustomEntitiesJsonConverter(),
    messageEntitiesJsonConverter = networkDependencies.messageEntitiesJsonConverter(),
    messageEntityMentionLocalDataSource = localDataSourceDependencies.messageEntityMentionLocalDataSource(),
    messageEntityTagLocalDataSource = localDataSourceDependencies.messageEntityTagLocalDataSource(),
    messageEntityUrlLocalDataSource = localDataSourceDependencies.messageEntityUrlLocalDataSource(),
    messageStateLocalDataSource = localDataSourceDependencies.messageStateLocalDataSource(),
    symphonyDatabase = databaseDependencies.symphonyDatabase()
  )

  /**
   * Builds its own key chain, user repository and message attribute repository. It then calls
   * conversationRepository(), which builds a second set of each inside it, so one message
   * repository owns two of each.
   */
  override fun messageRepository() = MessageRepositoryImpl(
    currentUserId = currentUserId,
    conversationKeyRepository = createConversationKeyRepository(),
    conversationRepository = conversationRepository(),
    conversationUnreadMessageCountRepository = conversationUnreadMessageCountRepository(),
    messageLocalDataSource = localDataSourceDependencies.messageLocalDataSource(),
    messageRemoteDataSource = remoteDataSourceDependencies.messageRemoteDataSource(),
    messageAttributeRepository = messageAttributeRepository(),
    userRepository = createUserRepository(),
    database = databaseDependencies.symphonyDatabase()
  )

  /**
   * Receives no remote source or user id, only the local message and state sources and the
   * database.
   */
  override fun messageStateRepository() = MessageStateRepositoryImpl(
    messageLocalDataSource = localDataSourceDependencies.messageLocalDataSource(),
    messageStateLocalDataSource = localDataSourceDependencies.messageStateLocalDataSource(),
    symphonyDatabase = databaseDependencies.symphonyDatabase()
  )

  /**
   * Takes its single remote source by position and gets no local source or database.
   */
  override fun userPasswordRepository() = UserPasswordRepositoryImpl(
    remoteDataSourceDependencies.userPasswordRemoteDataSource()
  )
}
