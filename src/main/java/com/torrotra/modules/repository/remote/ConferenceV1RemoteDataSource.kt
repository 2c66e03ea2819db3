/*
 * Contract for loading the list of V1 conferences, taking no parameters.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.ConferenceV1

interface ConferenceV1RemoteDataSource {
  suspend fun getConferences(): List<ConferenceV1>
}
