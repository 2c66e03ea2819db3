/*
 * Creates the network traces and named execution traces that PerformanceFactory passes its calls
 * on to.
 */
package com.torrotra.modules.performance

import com.torrotra.modules.performance.network.NetworkTrace
import com.torrotra.modules.performance.trace.TraceExecution

interface PerformanceFactoryInterface {

    fun createNetworkTrace(url: String, method: String): NetworkTrace

    fun createTraceExecution(traceName: String): TraceExecution
}
