/*
 * Passes the TraceExecutionManager object itself and its shared container to
 * SingleDependencyProvider; the class is open for subclassing.
 */
package com.torrotra.modules.performance.trace

import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

open class TraceExecutionManagerProvider : SingleDependencyProvider<TraceExecutionManagerInterface>(
    TraceExecutionManager, TraceExecutionManager.traceExecutionManagerInterfaceContainer)
