/*
 * Hands a lazily built HttpClientInterface and the container that HttpClient reads to
 * SingleDependencyProvider, tying the supplied client to HttpClient's forwarding.
 */
package com.torrotra.modules.http.client

import com.torrotra.modules.dependencyinjection.intializer.LazyInitializer
import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

open class HttpClientProvider(httpClientInterfaceGetter: LazyInitializer<HttpClientInterface>) : SingleDependencyProvider<HttpClientInterface>(httpClientInterfaceGetter, HttpClient.httpClientInterfaceContainer)
