/*
 * A process-wide registry that holds traces under string keys, so a trace stored by one caller can
 * later be fetched or removed by another. It is backed by a ConcurrentHashMap, so concurrent get,
 * put and remove calls need no outside locking. Each access logs its key at debug level.
 */
package com.torrotra.modules.performance.trace

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl
import com.torrotra.modules.logging.Log
import java.util.concurrent.ConcurrentHashMap

object TraceExecutionManager : TraceExecutionManagerInterface {
    private val traceExecutions: MutableMap<String, TraceExecution> = ConcurrentHashMap()

    val traceExecutionManagerInterfaceContainer =
        SingleDependencyContainerImpl<TraceExecutionManagerInterface>()

    override fun get(key: String): TraceExecution? {
        Log.tag("TraceExecutionManager").d("Get key: %s", key)
        return traceExecutions[key]
    }

    override fun put(key: String, traceExecution: TraceExecution) {
        Log.tag("TraceExecutionManager").d("Put key: %s", key)
        // Replaces any trace already stored under the same key.
        traceExecutions[key] = traceExecution
    }

    override fun remove(key: String): TraceExecution? {
        Log.tag("TraceExecutionManager").d("Remove key: %s", key)
        return traceExecutions.remove(key)
    }
}
