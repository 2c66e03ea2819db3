/*
 * Models a GET request that never has a body.
 */
package com.torrotra.modules.http.client

data class HttpGetRequest(
    override val url: String,
    override val queryParameters: Iterable<HttpQueryParameter> = emptyList(),
    override val headers: Iterable<HttpHeader> = emptyList()
) : HttpRequest() {
    /**
     * Fixed at null, so every GET and each of its copies carries no body.
     */
    override val body: HttpRequestBody? = null

    /**
     * Forwards the arguments by position, in constructor order.
     */
    override fun abstractCopy(
        url: String,
        queryParameters: Iterable<HttpQueryParameter>,
        headers: Iterable<HttpHeader>
    ) = copy(url, queryParameters, headers)
}
