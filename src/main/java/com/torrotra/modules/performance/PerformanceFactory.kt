/*
 * Hands out traces by asking a single PerformanceFactoryInterface kept in a container, so callers
 * can use this object while a provider supplies the real factory. The current factory is looked up
 * again on each call.
 */
package com.torrotra.modules.performance

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl
import com.torrotra.modules.performance.network.NetworkTrace
import com.torrotra.modules.performance.trace.TraceExecution

object PerformanceFactory : PerformanceFactoryInterface {

    private val performanceFactoryContainer = SingleDependencyContainerImpl<PerformanceFactoryInterface>()

    /**
     * Exposed so that PerformanceFactoryProvider can pass this container to its base class.
     */
    val performanceFactoryInterfaceContainer
        get() = performanceFactoryContainer

    override fun createNetworkTrace(url: String, method: String): NetworkTrace =
        performanceFactoryContainer.get().createNetworkTrace(url, method)

    override fun createTraceExecution(traceName: String): TraceExecution =
        performanceFactoryContainer.get().createTraceExecution(traceName)
}
