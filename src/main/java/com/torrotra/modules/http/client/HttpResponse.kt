package com.torrotra.modules.http.client

import java.io.Closeable

/**
 * A response returned by [HttpClientInterface.execute]. Closing it closes its body.
 */
interface HttpResponse : Closeable {
    /**
     * HTTP status code of the response
     */
    val statusCode: Int

    /**
     * Headers of the response
     */
    val headers: Iterable<HttpHeader>

    /**
     * Body of the response
     */
    val body: HttpResponseBody
}
