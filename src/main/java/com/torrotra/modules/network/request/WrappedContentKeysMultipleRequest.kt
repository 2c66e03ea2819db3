package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpPostRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.network.domain.WrappedContentKeys
import com.torrotra.modules.network.domain.WrappedContentKeysRequest
import com.torrotra.modules.network.json.WrappedContentKeysRequestJsonConverter
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

/**
 * Fetches the wrapped content keys of several (conversation, rotation id) pairs in one call.
 */
class WrappedContentKeysMultipleRequest(
    clientNetworkRequest: ClientNetworkRequest,
    wrappedContentKeysJsonConverter: JsonConverter<WrappedContentKeys>,
    private val baseUrl: String,
    private val requestJsonConverter: WrappedContentKeysRequestJsonConverter,
    private val wrappedContentKeysRequest: WrappedContentKeysRequest
) : WrappingNetworkRequest<WrappedContentKeys>(clientNetworkRequest, wrappedContentKeysJsonConverter) {

    override suspend fun createRequest(): HttpPostRequest = HttpPostRequest(
        url = "$baseUrl/webcontroller/keystore/v1/wrappedContentKeys",
        body = HttpRequestBody.JsonBody(requestJsonConverter.toJson(wrappedContentKeysRequest))
    )
}
