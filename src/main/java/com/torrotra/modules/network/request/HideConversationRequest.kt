/*
 * Sends a form-encoded POST that sets whether a conversation is hidden, through a base request
 * that yields no result value.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpPostRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkEmptyResultRequest

class HideConversationRequest(
    clientNetworkRequest: ClientNetworkRequest,
    private val baseUrl: String,
    private val conversationRemoteId: String,
    private val hidden: Boolean
) : WrappingNetworkEmptyResultRequest(clientNetworkRequest) {

    /**
     * isHidden is sent as the text "true" or "false". The thread id goes out unchanged, whereas
     * MuteConversationRequest first passes its id through toSafeRemoteId.
     */
    override suspend fun createRequest(): HttpPostRequest = HttpPostRequest(
        url = "$baseUrl/webcontroller/api/v3/conversations/settings/hidden",
        body = HttpRequestBody.FormEncodedBody(
            mapOf("threadId" to conversationRemoteId, "isHidden" to hidden.toString())
        )
    )

}
