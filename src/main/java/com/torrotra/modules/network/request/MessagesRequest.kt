/*
 * Fetches at most limit messages of one conversation, with status included. The time window runs
 * from zero up to the largest Long value.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.queryParameterWithValue
import com.torrotra.modules.network.domain.Messages
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

class MessagesRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<Messages>,
    private val baseUrl: String,
    private val conversationRemoteId: String,
    private val limit: Int
) : WrappingNetworkRequest<Messages>(clientNetworkRequest, jsonConverter) {

    /**
     * from is 0 and to is Long.MAX_VALUE, which covers the full non-negative Long range. That
     * leaves limit as the only bound the caller controls; excludeFields names tokenIds.
     */
    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest(
        "$baseUrl/dataquery/retrieve_message_by_thread",
        listOf(
            queryParameterWithValue("limit", limit),
            queryParameterWithValue("id", conversationRemoteId),
            queryParameterWithValue("from", 0),
            queryParameterWithValue("to", Long.MAX_VALUE),
            queryParameterWithValue("includestatus", true),
            queryParameterWithValue("excludeFields", "tokenIds")
        )
    )
}
