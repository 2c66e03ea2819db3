/*
 * Fetches conversations for the mobile view. It joins the caller's selection parameters with fixed
 * flags and passes a converter for the Conversations result to the wrapping base.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.queryParameterWithValue
import com.torrotra.modules.network.domain.Conversations
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

class ConversationsRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<Conversations>,
    private val baseUrl: String,
    private val selection: Selection,
    private val hidden: Boolean = false
) : WrappingNetworkRequest<Conversations>(clientNetworkRequest, jsonConverter) {

    /**
     * The selection's parameters come first, followed by four fixed ones. nonHiddenThreads is the
     * negation of hidden, so the default hidden = false sends nonHiddenThreads=true.
     */
    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest(
        url = "$baseUrl/webcontroller/api/v3/conversations",
        queryParameters = selection.asQueryParameters() + listOf(
            queryParameterWithValue("nonHiddenThreads", !hidden),
            queryParameterWithValue("mobileSetting", true),
            queryParameterWithValue("view", "mobile"),
            queryParameterWithValue("includestatus", true)
        )
    )

}
