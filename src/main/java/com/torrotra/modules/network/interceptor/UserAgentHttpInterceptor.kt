/*
 * Puts the session's user agent on each outgoing request: it returns a copy of the request whose
 * headers are the old ones plus a single user-agent header carrying SessionInfo.userAgent.
 */
package com.torrotra.modules.network.interceptor

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.headerWithValue
import com.torrotra.modules.network.request.wrapper.InterceptorInterface
import com.torrotra.modules.session.info.SessionInfo

class UserAgentHttpInterceptor : InterceptorInterface {
    companion object {
        private const val USER_AGENT_HEADER_NAME = "user-agent"
    }

    override suspend fun interceptRequest(request: HttpRequest): HttpRequest {
        // Existing user-agent headers are dropped first, so the copy never carries two of them.
        val headers = request.headers.filterNot { it.name == USER_AGENT_HEADER_NAME }
        val headerUserAgent = headerWithValue(USER_AGENT_HEADER_NAME, SessionInfo.userAgent)
        return request.abstractCopy(headers = headers + headerUserAgent)
    }
}
