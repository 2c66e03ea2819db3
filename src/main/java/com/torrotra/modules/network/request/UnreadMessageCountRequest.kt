package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.network.domain.UnreadMessageCount
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

/**
 * Fetches the unread message counts of the current user's conversations.
 */
class UnreadMessageCountRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<UnreadMessageCount>,
    private val baseUrl: String
) : WrappingNetworkRequest<UnreadMessageCount>(clientNetworkRequest, jsonConverter) {

    override suspend fun createRequest(): HttpGetRequest =
        HttpGetRequest("$baseUrl/webcontroller/api/v1/streams/unread")
}
