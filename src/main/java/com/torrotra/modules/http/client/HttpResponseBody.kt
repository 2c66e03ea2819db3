package com.torrotra.modules.http.client

import java.io.Closeable
import java.io.InputStream

/**
 * A class which represents the body of a HTTP response which can be returned by the server.
 *
 * @constructor
 *  Creates a new [HttpResponseBody] with the given [InputStream].
 *
 * @param inputStream
 *  A [InputStream] from which the response body can be read.
 */
data class HttpResponseBody(val inputStream: InputStream) : Closeable {
    /**
     * Closes the wrapped stream, so read everything needed from inputStream first.
     */
    override fun close() {
        inputStream.close()
    }
}
