package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.queryParameterWithValue
import com.torrotra.modules.network.domain.WrappedAccountKeys
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

/**
 * Fetches every wrapped account key of the current user.
 */
class WrappedAccountKeysRequest(
    clientNetworkRequest: ClientNetworkRequest,
    wrappedAccountKeysJsonConverter: JsonConverter<WrappedAccountKeys>,
    private val baseUrl: String,
    private val currentUserId: String
) : WrappingNetworkRequest<WrappedAccountKeys>(clientNetworkRequest, wrappedAccountKeysJsonConverter) {

    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest(
        "$baseUrl/webcontroller/keystore/wrappedAccountKeys",
        listOf(
            queryParameterWithValue("userId", currentUserId),
            queryParameterWithValue("certId", 0)
        )
    )
}
