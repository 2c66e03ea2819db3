/*
 * Posts the muted state of one conversation as JSON to a settings path built from its id, through
 * a base request that yields no result. The id passes through toSafeRemoteId before it enters the
 * URL path.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpPostRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.network.converter.toSafeRemoteId
import com.torrotra.modules.network.domain.MuteConversationRequestBody
import com.torrotra.modules.network.domain.MuteConversationRequestBodyJsonAdapter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkEmptyResultRequest

class MuteConversationRequest(
    clientNetworkRequest: ClientNetworkRequest,
    private val bodyJsonAdapter: MuteConversationRequestBodyJsonAdapter,
    private val baseUrl: String,
    private val conversationRemoteId: String,
    private val muted: Boolean
) : WrappingNetworkEmptyResultRequest(clientNetworkRequest) {

    /**
     * A new body is created on each call, with the literal "unknown" as its first argument and
     * muted turned into "true" or "false".
     */
    override suspend fun createRequest(): HttpPostRequest = HttpPostRequest(
        "$baseUrl/webcontroller/api/v1/settings/me/stream/${conversationRemoteId.toSafeRemoteId()}",
        body = HttpRequestBody.JsonBody(bodyJsonAdapter.toJson(MuteConversationRequestBody("unknown", muted.toString())))
    )

}
