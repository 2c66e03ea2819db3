/*
 * Hooks for changing a request before it is sent and the deferred response after it; both defaults
 * return their input unchanged, so implementers override only what they need.
 */
package com.torrotra.modules.network.request.wrapper

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpResponse
import com.torrotra.modules.network.json.converter.JsonConverter

interface InterceptorInterface {

    suspend fun interceptRequest(request: HttpRequest): HttpRequest {
        return request
    }

    /**
     * Receives both the original and the sent request, plus the raw HTTP response.
     */
    suspend fun <T> interceptResponse(
        response: NetworkOpenResponse<T>,
        converter: JsonConverter<T>,
        request: HttpRequest,
        interceptedRequest: HttpRequest,
        httpResponse: HttpResponse
    ): NetworkOpenResponse<T> {
        return response
    }
}
