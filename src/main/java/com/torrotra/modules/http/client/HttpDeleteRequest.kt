/*
 * A DELETE request value whose query parameters, headers and body default to empty or null.
 */
package com.torrotra.modules.http.client

data class HttpDeleteRequest(
    override val url: String,
    override val queryParameters: Iterable<HttpQueryParameter> = emptyList(),
    override val headers: Iterable<HttpHeader> = emptyList(),
    override val body: HttpRequestBody? = null
) : HttpRequest() {
    /**
     * The body is not passed, so copy keeps the current one; for example, changing only the url
     * preserves the body.
     */
    override fun abstractCopy(
        url: String,
        queryParameters: Iterable<HttpQueryParameter>,
        headers: Iterable<HttpHeader>
    ) = copy(url, queryParameters, headers)
}
