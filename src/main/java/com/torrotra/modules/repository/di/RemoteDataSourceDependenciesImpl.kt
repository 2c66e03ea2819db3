/*
 * Builds the remote data sources used by the repository layer. Each source gets a base URL, an
 * HTTP request wrapper that carries an authorization interceptor, and JSON converters from
 * NetworkDependencies. Every accessor constructs a new instance on each call and keeps no cache,
 * so a caller that needs one shared source must hold on to it. Most sources reach the pod through
 * createPodNetworkRequest, but the RSA key source uses the key manager URL and its own
 * interceptor. The class holds only its constructor values, so its methods can be called in any
 * order.
 */
package com.torrotra.modules.repository.di

import com.torrotra.modules.network.di.NetworkDependencies
import com.torrotra.modules.network.interceptor.Interceptor
import com.torrotra.modules.network.interceptor.KeyManagerAuthorizationHttpInterceptor
import com.torrotra.modules.network.interceptor.PodAuthorizationHttpInterceptor
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.repository.remote.AccountKeyRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.ConferenceRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.ConferenceV1RemoteDataSourceImpl
import com.torrotra.modules.repository.remote.ConversationKeyRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.ConversationRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.MeetingSettingsRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.MeetingTokenRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.MessageRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.RsaKeyRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.UnreadMessageRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.UserPasswordRemoteDataSourceImpl
import com.torrotra.modules.repository.remote.UserRemoteDataSourceImpl

/**
 * currentUserId is passed only to the account key and conference sources. keyManagerBaseUrl is
 * used only by the RSA key source.
 */
class RemoteDataSourceDependenciesImpl(
  val currentUserId: String,
  val podBaseUrl: String,
  val keyManagerBaseUrl: String,
  val networkDependencies: NetworkDependencies
) : RemoteDataSourceDependencies {
  /**
   * Appends the pod authorization interceptor after the list returned by Interceptor.toList(), so
   * it comes last. A new wrapper is built on every call, so no two sources share one.
   */
  fun createPodNetworkRequest() = ClientNetworkRequest(
    Interceptor.toList() + listOf(
      PodAuthorizationHttpInterceptor(),
    )
  )

  override fun accountKeyRemoteDataSource() = AccountKeyRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.wrappedAccountKeyJsonConverter(),
    currentUserId
  )

  /**
   * Gets no base URL, unlike most pod sources, only the request wrapper, a converter and the user
   * id.
   */
  override fun conferenceRemoteDataSource() = ConferenceRemoteDataSourceImpl(
    createPodNetworkRequest(),
    networkDependencies.conferencesJsonConverter(),
    currentUserId
  )

  override fun conferenceV1RemoteDataSource() = ConferenceV1RemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.conferencesV1JsonConverter()
  )

  override fun conversationKeyRemoteDataSource() = ConversationKeyRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.wrappedContentKeysJsonConverter(),
    networkDependencies.wrappedContentKeysRequestJsonConverter()
  )

  override fun conversationRemoteDataSource() = ConversationRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.conversationsJsonConverter(),
    networkDependencies.muteConversationRequestBodyJsonAdapter()
  )


  override fun meetingSettingsRemoteDataSource() = MeetingSettingsRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.meetingSettingsJsonConverter()
  )

  override fun meetingTokenRemoteDataSource() = MeetingTokenRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.meetingTokenJsonConverter(),
    networkDependencies.meetingTokenRequestJsonAdapter()
  )

  override fun messageRemoteDataSource() = MessageRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.messagesJsonConverter(),
  )

  /**
   * Builds its wrapper inline instead of through createPodNetworkRequest. It pairs the same
   * Interceptor.toList() entries with the key manager authorization interceptor and
   * keyManagerBaseUrl, so the pod authorization interceptor is not in this list.
   */
  override fun rsaKeyRemoteDataSource() = RsaKeyRemoteDataSourceImpl(
    keyManagerBaseUrl,
    ClientNetworkRequest(
      Interceptor.toList() + listOf(
        KeyManagerAuthorizationHttpInterceptor(),
      )
    ),
    networkDependencies.rsaKeyJsonConverter()
  )

  override fun unreadMessageRemoteDataSource() = UnreadMessageRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.unreadMessageCountJsonConverter()
  )

  /**
   * Like the conference source, it takes no base URL.
   */
  override fun userPasswordRemoteDataSource() = UserPasswordRemoteDataSourceImpl(
    createPodNetworkRequest(),
    networkDependencies.resetPasswordJsonConverter()
  )

  override fun userRemoteDataSource() = UserRemoteDataSourceImpl(
    podBaseUrl,
    createPodNetworkRequest(),
    networkDependencies.userJsonConverter()
  )
}
