/*
 * Fetches wrapped account keys from the server by building one request from the injected client,
 * converter, base URL and current user id, then returning the keys from its result.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.WrappedAccountKey
import com.torrotra.modules.network.json.WrappedAccountKeysJsonConverter
import com.torrotra.modules.network.request.WrappedAccountKeysRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class AccountKeyRemoteDataSourceImpl(
  private val baseUrl: String,
  private val clientNetworkRequest: ClientNetworkRequest,
  private val wrappedAccountKeyJsonConverter: WrappedAccountKeysJsonConverter,
  private val currentUserId: String
) : AccountKeyRemoteDataSource {

  override suspend fun get(userIds: Set<Long>): List<WrappedAccountKey> {
    // A fresh request object is built on each call, and only the wrappedAccountKeys list of its
    // result is returned.
    val request = WrappedAccountKeysRequest(
      clientNetworkRequest = clientNetworkRequest,
      wrappedAccountKeysJsonConverter = wrappedAccountKeyJsonConverter,
      baseUrl = baseUrl,
      currentUserId = currentUserId
    )
    return request.execute().wrappedAccountKeys
  }

}
