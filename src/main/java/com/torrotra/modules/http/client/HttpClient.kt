/*
 * A single global client that forwards every request to the HttpClientInterface held in its
 * container.
 */
package com.torrotra.modules.http.client

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl

object HttpClient : HttpClientInterface {
    val httpClientInterfaceContainer = SingleDependencyContainerImpl<HttpClientInterface>()

    /**
     * Resolves the implementation on each call rather than storing it here.
     */
    override suspend fun execute(request: HttpRequest) = httpClientInterfaceContainer.get().execute(request)
}
