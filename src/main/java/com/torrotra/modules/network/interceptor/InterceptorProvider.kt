/*
 * Base for interceptor providers: each subclass hands one interceptor, together with Interceptor's
 * shared container, to MultipleDependencyProvider.
 */
package com.torrotra.modules.network.interceptor

import com.torrotra.modules.dependencyinjection.provider.MultipleDependencyProvider
import com.torrotra.modules.network.request.wrapper.InterceptorInterface

open class InterceptorProvider(
    interceptor: InterceptorInterface
) : MultipleDependencyProvider<InterceptorInterface>(
    interceptor,
    Interceptor.multipleDependencyContainer
)
