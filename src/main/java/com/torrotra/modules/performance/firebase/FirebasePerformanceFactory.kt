/*
 * Builds Firebase-backed traces on the default FirebasePerformance instance, and each call returns
 * a new trace that has not been started.
 */
package com.torrotra.modules.performance.firebase

import com.torrotra.modules.performance.PerformanceFactoryInterface

class FirebasePerformanceFactory : PerformanceFactoryInterface {
    override fun createNetworkTrace(url: String, method: String): FirebaseNetworkTrace =
        FirebaseNetworkTrace(url = url, method = method)

    override fun createTraceExecution(traceName: String): FirebaseTraceExecution =
        FirebaseTraceExecution(traceName = traceName)
}
