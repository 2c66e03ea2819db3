/*
 * Contract for sending an HttpRequest and suspending until its HttpResponse is ready.
 */
package com.torrotra.modules.http.client

interface HttpClientInterface {
    suspend fun execute(request: HttpRequest): HttpResponse
}
