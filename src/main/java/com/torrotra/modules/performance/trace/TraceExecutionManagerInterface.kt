/*
 * Keyed trace store; nullable returns let get and remove report a missing key.
 */
package com.torrotra.modules.performance.trace

interface TraceExecutionManagerInterface {

    fun get(key: String): TraceExecution?

    fun put(key: String, traceExecution: TraceExecution)

    fun remove(key: String): TraceExecution?

}
