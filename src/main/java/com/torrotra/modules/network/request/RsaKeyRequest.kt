package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.network.domain.RsaKey
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

/**
 * Fetches the current user's RSA key pair from the key manager.
 */
class RsaKeyRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<RsaKey>,
    private val keyManagerBaseUrl: String
) : WrappingNetworkRequest<RsaKey>(clientNetworkRequest, jsonConverter) {

    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest("$keyManagerBaseUrl/keys/me")
}
