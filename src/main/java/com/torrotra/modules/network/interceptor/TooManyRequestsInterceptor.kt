package com.torrotra.modules.network.interceptor

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpResponse
import com.torrotra.modules.http.client.findValue
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.InterceptorInterface
import com.torrotra.modules.network.request.wrapper.NetworkClosedResponse
import com.torrotra.modules.network.request.wrapper.NetworkOpenResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

class TooManyRequestsInterceptor: InterceptorInterface {

    /**
     *  If the server wants the client to slow down, it will respond
     *  with an error status code (429) accompanied by a Retry-After
     *  header that indicates how long the client ought to wait before
     *  making a follow-up request. The Retry-After header can contain
     *  a HTTP date value to retry after or the number of seconds to
     *  delay.  This headers is only valid and therefore handled when
     *  the number of seconds to delay is indicated.
     */
    companion object {

        private const val RETRY_AFTER_HEADER_NAME = "retry-after"

        const val TOO_MANY_REQUEST_STATUS_CODE = 429
    }

    override suspend fun <T> interceptResponse(
        networkResponse: NetworkOpenResponse<T>,
        jsonConverter: JsonConverter<T>,
        httpRequest: HttpRequest,
        outgoingRequest: HttpRequest,
        httpResponse: HttpResponse
    ): NetworkOpenResponse<T> {
        // Only a 429 with a whole-seconds Retry-After header is turned into a deferred retry;
        // anything else returns the incoming response untouched.
        val retryAfter = httpResponse.headers.findValue(RETRY_AFTER_HEADER_NAME)?.toLongOrNull()
        return if (httpResponse.statusCode == TOO_MANY_REQUEST_STATUS_CODE && retryAfter != null) {
            NetworkOpenResponse {

                NetworkClosedResponse {
                    // The header holds whole seconds. For example, "3" gives 3000 ms.
                    val delayInMillis = TimeUnit.SECONDS.toMillis(retryAfter)
                    delay(delayInMillis)
                    // Re-sends httpRequest rather than outgoingRequest, with the same converter,
                    // after the wait.
                    execute(httpRequest, jsonConverter)
                }
            }
        } else {
            networkResponse
        }
    }
}
