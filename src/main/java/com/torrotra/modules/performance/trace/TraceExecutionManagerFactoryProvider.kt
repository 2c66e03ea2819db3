/*
 * Passes a caller-chosen manager implementation and TraceExecutionManager's shared container to
 * SingleDependencyProvider, instead of the fixed singleton.
 */
package com.torrotra.modules.performance.trace

import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

open class TraceExecutionManagerFactoryProvider(
    traceExecutionManagerInterface: TraceExecutionManagerInterface
) : SingleDependencyProvider<TraceExecutionManagerInterface>(
    traceExecutionManagerInterface, TraceExecutionManager.traceExecutionManagerInterfaceContainer
)
