/*
 * Contract for a trace around one HTTP exchange: start, stop, and attach its request and response.
 */
package com.torrotra.modules.performance.network

import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.http.client.HttpResponse

interface NetworkTrace {

    fun start()

    fun stop()

    fun setRequest(request: HttpRequest)

    fun setResponse(response: HttpResponse)
}
