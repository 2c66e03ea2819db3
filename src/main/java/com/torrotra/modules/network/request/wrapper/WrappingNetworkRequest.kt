package com.torrotra.modules.network.request.wrapper

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.network.json.converter.JsonConverter

/**
 * A [NetworkRequest] that wraps [ClientNetworkRequest].
 *
 * Wrapping implementations only create the [HttpRequest]; [execute] forwards it to the [ClientNetworkRequest].
 */
abstract class WrappingNetworkRequest<T>(
    protected val clientNetworkRequest: ClientNetworkRequest,
    protected val jsonConverter: JsonConverter<T>
) : NetworkRequest<T> {

    /**
     * Contract for creating the [HttpRequest] to be forward to the [ClientNetworkRequest]
     */
    protected abstract suspend fun createRequest(): HttpRequest

    /**
     * Each execute call builds a fresh HttpRequest through createRequest, then hands it with the
     * converter to the client.
     */
    override suspend fun execute(): T = clientNetworkRequest.execute(createRequest(), jsonConverter)
}
