/*
 * Exposes the shared container that interceptor providers register into, so iterating Interceptor
 * walks every registered InterceptorInterface in the order the container yields them.
 */
package com.torrotra.modules.network.interceptor

import com.torrotra.modules.dependencyinjection.container.MultipleDependencyContainerImpl
import com.torrotra.modules.network.request.wrapper.InterceptorInterface

object Interceptor : Iterable<InterceptorInterface> {
    internal val multipleDependencyContainer = MultipleDependencyContainerImpl<InterceptorInterface>()

    override fun iterator(): Iterator<InterceptorInterface> = multipleDependencyContainer.iterator()
}
