/*
 * Attaches key manager credentials to each request and retries a request rejected with 401 when
 * those credentials have changed since it was sent. interceptRequest replaces any cookie and
 * x-km-csrf-token headers with values read from SessionInfo at send time. interceptResponse
 * compares the headers that were actually sent against the current SessionInfo values to decide
 * whether to retry.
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

class KeyManagerAuthorizationHttpInterceptor : InterceptorInterface {
    override suspend fun interceptRequest(request: HttpRequest): HttpRequest {
        // Removing the existing headers first keeps exactly one of each, even if the caller
        // already set them.
        val headersWithoutKeys = request.headers.filter { it.name != "cookie" && it.name != "x-km-csrf-token" }.toMutableList()
        headersWithoutKeys += headerWithValue("cookie", cookie())
        headersWithoutKeys += headerWithValue("x-km-csrf-token", SessionInfo.keyManagerAntiCsrfToken)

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
                (interceptedRequest.headers.findValue("cookie") != cookie() ||
                        interceptedRequest.headers.findValue("x-km-csrf-token") != SessionInfo.keyManagerAntiCsrfToken)
            ) {
                Log.w("A request to ${interceptedRequest.url} using key manager credentials has failed due to a 401. Credentials have since changed so retrying")
                NetworkOpenResponse {
                    NetworkClosedResponse {
                        // Re-executes httpRequest, the request before interception, instead of
                        // interceptedRequest, whose headers hold the stale credentials.
                        execute(httpRequest, jsonConverter)
                    }
                }
            } else {
                // Any other status is passed through unchanged. So is a 401 sent with the current
                // credentials, since a retry would reuse the same rejected values.
                response
            }

    companion object {
        /**
         * Built on every call so it reflects the current session key; for example, key abc gives
         * kmsession=abc.
         */
        private fun cookie(): String = "kmsession=" + SessionInfo.keyManagerSessionKey
    }
}
