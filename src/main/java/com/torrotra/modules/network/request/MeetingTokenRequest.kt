/*
 * Requests meeting tokens by POSTing a JSON body that wraps a conversation id and a meeting room
 * id in a single payload. The body object is built once at construction, and each createRequest
 * call serializes it again with the injected adapter.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpPostRequest
import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.network.domain.MeetingToken
import com.torrotra.modules.network.domain.MeetingTokenRequestBody
import com.torrotra.modules.network.domain.MeetingTokenRequestBodyJsonAdapter
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

class MeetingTokenRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<List<MeetingToken>>,
    private val tokenRequestBodyJsonAdapter: MeetingTokenRequestBodyJsonAdapter,
    private val baseUrl: String,
    conversationId: String? = null,
    meetingRoomId: String? = null
) : WrappingNetworkRequest<List<MeetingToken>>(clientNetworkRequest, jsonConverter) {

    /**
     * Either id may be null and is stored as given. The payload list always holds exactly one
     * entry.
     */
    private val body = MeetingTokenRequestBody(
        listOf(
            MeetingTokenRequestBody.Payload(
                MeetingTokenRequestBody.PayloadData(conversationId, meetingRoomId)
            )
        )
    )

    /**
     * Serializing the same stored body on each call gives identical JSON across repeated requests.
     */
    override suspend fun createRequest(): HttpRequest = HttpPostRequest(
        url = "$baseUrl/settings-web/api/v1/tokens",
        body = HttpRequestBody.JsonBody(tokenRequestBodyJsonAdapter.toJson(body))
    )

}
