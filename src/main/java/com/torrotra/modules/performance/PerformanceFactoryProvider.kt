/*
 * Passes the given factory and PerformanceFactory's container to SingleDependencyProvider, and
 * subclasses choose which factory that is.
 */
package com.torrotra.modules.performance

import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

open class PerformanceFactoryProvider(performanceFactoryInterface: PerformanceFactoryInterface) :
    SingleDependencyProvider<PerformanceFactoryInterface>(
        performanceFactoryInterface,
        PerformanceFactory.performanceFactoryInterfaceContainer
    )
