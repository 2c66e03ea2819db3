/*
 * Fetches conferences by building a ConferencesRequest from the shared client, JSON converter and
 * current user's remote id, plus the caller's endpoint and token, then executing it and returning
 * its conferences list. The two methods differ only in whether a conferenceId goes into the
 * request.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.Conference
import com.torrotra.modules.network.domain.Conferences
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.ConferencesRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class ConferenceRemoteDataSourceImpl(
  private val clientNetworkRequest: ClientNetworkRequest,
  private val jsonConverter: JsonConverter<Conferences>,
  private val currentUserId: String
) : ConferenceRemoteDataSource {

  override suspend fun getConferenceForConversation(
    conferenceServiceEndpoint: String,
    authToken: String,
    conferenceId: String
  ): List<Conference> {
    // The whole conferences list is returned rather than a single item, so callers must handle an
    // empty result or several results.
    val request = ConferencesRequest(
      clientNetworkRequest = clientNetworkRequest,
      jsonConverter = jsonConverter,
      conferenceServiceEndpoint = conferenceServiceEndpoint,
      authToken = authToken,
      userRemoteId = currentUserId,
      conferenceId = conferenceId
    )
    return request.execute().conferences
  }

  override suspend fun getConferences(
    conferenceServiceEndpoint: String,
    authToken: String
  ): List<Conference> {
    // Leaving out conferenceId lets the request use its default for that parameter, which is what
    // sets this call apart from the lookup by id.
    val request = ConferencesRequest(
      clientNetworkRequest = clientNetworkRequest,
      jsonConverter = jsonConverter,
      conferenceServiceEndpoint = conferenceServiceEndpoint,
      authToken = authToken,
      userRemoteId = currentUserId
    )
    return request.execute().conferences
  }
}
