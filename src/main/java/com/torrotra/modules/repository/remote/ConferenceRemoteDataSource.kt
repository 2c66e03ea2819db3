/*
 * Contract for loading conferences from a caller-given service endpoint with an auth token, either
 * by conference id or all of them.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.Conference

interface ConferenceRemoteDataSource {

  suspend fun getConferenceForConversation(
    conferenceServiceEndpoint: String,
    authToken: String,
    conferenceId: String
  ): List<Conference>

  suspend fun getConferences(conferenceServiceEndpoint: String, authToken: String): List<Conference>
}
