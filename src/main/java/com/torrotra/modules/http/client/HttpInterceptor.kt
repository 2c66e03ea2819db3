package com.torrotra.modules.http.client

/**
 * Interface for implementing an HTTP interceptor. This interceptor lets clients intercept all
 * HTTP requests to modify the headers before sending the request
 */
interface HttpInterceptor {
    /**
     * Will be passed in the current headers which will be send with the request and
     * must return the new list of headers which will be send instead.
     *
     * @param headers
     *  the current headers
     * @return
     *  the new headers which will be send with the request
     */
    fun modifyRequestHeaders(headers: Iterable<HttpHeader>): Iterable<HttpHeader>
}
