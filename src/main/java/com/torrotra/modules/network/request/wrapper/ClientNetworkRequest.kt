/*
 * Sends an HTTP request through a chain of interceptors and converts the body inside a deferred
 * two-stage response that interceptors may wrap or replace. Request interceptors run in iteration
 * order, each receiving the previous one's result. The body is only read once the final open
 * response is invoked and its closed stage is applied to this client.
 */
package com.torrotra.modules.network.request.wrapper

import com.torrotra.modules.http.client.HttpClient
import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpResponse
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.json.converter.JsonConverterException

class ClientNetworkRequest(private val interceptors: Iterable<InterceptorInterface>) {

    suspend fun <T> execute(request: HttpRequest, converter: JsonConverter<T>): T {

        // With no interceptors, the original request is sent unchanged.
        val intercepted = interceptors.fold(request) { req, interceptor ->
            interceptor.interceptRequest(req)
        }
        val response = HttpClient.execute(intercepted)
        // The body is converted only once the open response is invoked.
        val networkOpenResponse = NetworkOpenResponse.invoke {
            val body = convert(response, converter)
            NetworkClosedResponse.invoke { body }
        }
        // Each interceptor wraps the previous interceptor's result, so the last one's wrapper is
        // the one invoked below.
        val interceptedResponse = interceptors.fold(networkOpenResponse) { resp, interceptor ->
            interceptor.interceptResponse(resp, converter, request, intercepted, response)
        }
        val closed = interceptedResponse()
        // Passing this client lets a closed response use its members as receiver.
        return closed(this)
    }

    companion object {
        suspend fun <T> convert(response: HttpResponse, converter: JsonConverter<T>): T {
            // The body stream is closed whether conversion succeeds or throws.
            return response.body.use {
                try {
                    converter.convert(it.inputStream)
                } catch (e: Exception) {
                    // Any converter exception surfaces as JsonConverterException with the original
                    // as cause.
                    throw JsonConverterException("Response body cannot be converted to JSON", e)
                }
            }
        }
    }
}
