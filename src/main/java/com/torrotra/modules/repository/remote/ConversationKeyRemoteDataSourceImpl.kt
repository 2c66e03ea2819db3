/*
 * Fetches wrapped content keys for a set of (string, long) pairs by splitting them into batches,
 * sending one request per batch concurrently and joining the results. Each batch builds its own
 * request from the shared client, converters and base URL.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.WrappedContentKey
import com.torrotra.modules.network.domain.WrappedContentKeysRequest
import com.torrotra.modules.network.json.WrappedContentKeysJsonConverter
import com.torrotra.modules.network.json.WrappedContentKeysRequestJsonConverter
import com.torrotra.modules.network.request.WrappedContentKeysMultipleRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Implementation of the [ConversationKeyRemoteDataSource] that fetches [WrappedContentKey]s from the
 * server, requesting them in parallel batches.
 */
class ConversationKeyRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val wrappedContentKeysJsonConverter: WrappedContentKeysJsonConverter,
    private val wrappedContentKeysRequestJsonConverter: WrappedContentKeysRequestJsonConverter
) : ConversationKeyRemoteDataSource {

    override suspend fun get(keys: Set<Pair<String, Long>>): List<WrappedContentKey> {
        // Structured scope: the call returns only after every batch finishes, and if one batch
        // throws, the other batches are cancelled and the exception propagates to the caller.
        return coroutineScope {
            // For example, 2000 pairs become batches of 999, 999 and 2; an empty set sends no
            // request and returns an empty list.
            keys.chunked(BATCH_REQUEST_LIMIT).map { keyChunk ->
                async {
                    val wrappedRequest = WrappedContentKeysRequest(keyChunk.map {
                        WrappedContentKeysRequest.WrappedContentKeyRequest(it.first, it.second)
                    })

                    val request = WrappedContentKeysMultipleRequest(
                        clientNetworkRequest,
                        wrappedContentKeysJsonConverter,
                        baseUrl,
                        wrappedContentKeysRequestJsonConverter,
                        wrappedRequest
                    )

                    // awaitAll keeps the order of the batches, so the flattened list follows the
                    // set's iteration order batch by batch.
                    request.execute().wrappedContentKeys
                }
            }.awaitAll().flatten()
        }
    }

    companion object {
        /**
         * Upper bound on the number of key pairs sent in one request.
         */
        private const val BATCH_REQUEST_LIMIT = 999
    }
}
