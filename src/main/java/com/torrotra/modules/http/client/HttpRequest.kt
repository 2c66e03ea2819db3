package com.torrotra.modules.http.client

/**
 * Sealed, so subclasses must live in this package and module and a when over them can be
 * exhaustive; abstractCopy keeps any field not passed.
 */
sealed class HttpRequest {
    /**
     * The URL which the request should send to
     */
    abstract val url: String

    /**
     * The query parameters which should send to the server
     */
    abstract val queryParameters: Iterable<HttpQueryParameter>

    /**
     * The headers which should send to the server
     */
    abstract val headers: Iterable<HttpHeader>

    /**
     * The body which should send to the server
     */
    abstract val body: HttpRequestBody?

    abstract fun abstractCopy(
        url: String = this.url,
        queryParameters: Iterable<HttpQueryParameter> = this.queryParameters,
        headers: Iterable<HttpHeader> = this.headers
    ): HttpRequest
}
