/*
 * Holds a response's status, headers and body; close() shuts the body, then calls closedListener,
 * which does nothing by default.
 */
package com.torrotra.modules.http.client

data class DefaultHttpResponse(
        override val statusCode: Int,
        override val headers: Iterable<HttpHeader> = emptyList(),
        override val body: HttpResponseBody,
        private val closedListener: () -> Unit = {}
) : HttpResponse {
    override fun close() {
        body.close()
        // Runs only if body.close() returns normally.
        closedListener()
    }
}
