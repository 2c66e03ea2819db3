/*
 * Loads V1 conferences by building a ConferencesV1Request from the injected base URL, client and
 * list converter, then returning its executed result directly.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.ConferenceV1
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.ConferencesV1Request
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class ConferenceV1RemoteDataSourceImpl(
  private val baseUrl: String,
  private val clientNetworkRequest: ClientNetworkRequest,
  private val jsonConverter: JsonConverter<List<ConferenceV1>>
) : ConferenceV1RemoteDataSource {

  override suspend fun getConferences(): List<ConferenceV1> {
    // The stopped flag is fixed to false on every call, so this method offers no way to ask for
    // stopped conferences.
    val request = ConferencesV1Request(
      clientNetworkRequest = clientNetworkRequest,
      jsonConverter = jsonConverter,
      baseUrl = baseUrl,
      stopped = false
    )
    return request.execute()
  }
}
