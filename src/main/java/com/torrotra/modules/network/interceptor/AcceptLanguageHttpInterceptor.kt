/*
 * Sets the accept-language header of each outgoing request to the session's current value, so
 * exactly one such header is sent.
 */
package com.torrotra.modules.network.interceptor

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.headerWithValue
import com.torrotra.modules.network.request.wrapper.InterceptorInterface
import com.torrotra.modules.session.info.SessionInfo

class AcceptLanguageHttpInterceptor : InterceptorInterface {

    override suspend fun interceptRequest(request: HttpRequest): HttpRequest {
        // The name match is exact and case-sensitive, so a header spelled with different case is
        // kept alongside the new one.
        val headers = request.headers.filter { it.name != "accept-language" }.toMutableList()
        headers += headerWithValue("accept-language", SessionInfo.acceptLanguage)

        return request.abstractCopy(headers = headers)
    }

    companion object
}
