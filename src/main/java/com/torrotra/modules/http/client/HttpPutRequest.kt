/*
 * Models a PUT request whose body is required.
 */
package com.torrotra.modules.http.client

data class HttpPutRequest(
    override val url: String,
    override val queryParameters: Iterable<HttpQueryParameter> = emptyList(),
    override val headers: Iterable<HttpHeader> = emptyList(),
    override val body: HttpRequestBody
) : HttpRequest() {
    /**
     * Passes the current body along, so copies change only the url, query parameters and headers.
     */
    override fun abstractCopy(
        url: String,
        queryParameters: Iterable<HttpQueryParameter>,
        headers: Iterable<HttpHeader>
    ) = copy(url, queryParameters, headers, body)
}
