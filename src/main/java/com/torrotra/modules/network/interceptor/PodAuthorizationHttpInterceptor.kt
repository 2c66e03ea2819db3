/*
 * Attaches pod credentials to each request and retries a 401 only when the session credentials no
 * longer match those sent. The skey and x-symphony-csrf-token headers are stripped and re-added
 * from SessionInfo, so a request carries the values current at interception. On a response, the
 * intercepted request's headers are checked against SessionInfo. If either differs after a 401,
 * the original request is executed again; otherwise the response is returned as is.
 */
package com.torrotra.modules.network.interceptor

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpResponse
import com.torrotra.modules.http.client.findValue
import com.torrotra.modules.http.client.headerWithValue
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.InterceptorInterface
import com.torrotra.modules.network.request.wrapper.NetworkClosedResponse
import com.torrotra.modules.network.request.wrapper.NetworkOpenResponse
import com.torrotra.modules.session.info.SessionInfo

class PodAuthorizationHttpInterceptor : InterceptorInterface {
    override suspend fun interceptRequest(request: HttpRequest): HttpRequest {
        // Removing both headers first avoids sending duplicate or outdated credentials the caller
        // may have set.
        val headersWithoutKeys = request.headers.filter { it.name != "skey" && it.name != "x-symphony-csrf-token" }.toMutableList()
        headersWithoutKeys += headerWithValue("skey", SessionInfo.podSessionKey)
        headersWithoutKeys += headerWithValue("x-symphony-csrf-token", SessionInfo.podAntiCsrfToken)

        return request.abstractCopy(headers = headersWithoutKeys)
    }

    override suspend fun <T> interceptResponse(
        response: NetworkOpenResponse<T>,
        jsonConverter: JsonConverter<T>,
        httpRequest: HttpRequest,
        interceptedRequest: HttpRequest,
        httpResponse: HttpResponse
    ): NetworkOpenResponse<T> =
            // Retry only when the credentials changed after the request was sent
            if (httpResponse.statusCode == 401 &&
                (interceptedRequest.headers.findValue("skey") != SessionInfo.podSessionKey ||
                        interceptedRequest.headers.findValue("x-symphony-csrf-token") != SessionInfo.podAntiCsrfToken)
            ) {
                Log.w("A request to ${interceptedRequest.url} using pod credentials has failed due to a 401. Credentials have since changed so retrying")
                NetworkOpenResponse {
                    NetworkClosedResponse {
                        // The retry runs the unintercepted httpRequest with the same
                        // jsonConverter, so the stale headers in interceptedRequest are not
                        // reused.
                        execute(httpRequest, jsonConverter)
                    }
                }
            } else {
                // Responses that are not 401, or that failed with still-current credentials, are
                // returned without a retry.
                response
            }

    companion object
}
