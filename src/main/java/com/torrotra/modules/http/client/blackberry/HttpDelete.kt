package com.torrotra.modules.http.client.blackberry

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase
import java.net.URI

/**
 * [HttpDelete] allows a request body.
 * @param[uri] URI of the request.
 */
data class HttpDelete(private val uri: String) : HttpEntityEnclosingRequestBase() {

    init {
        // URI.create throws IllegalArgumentException on a malformed string, before anything is
        // sent.
        setURI(URI.create(uri))
    }

    override fun getMethod(): String = "DELETE"
}
