/*
 * Supplies a new FirebasePerformanceFactory to PerformanceFactoryProvider as the factory to use.
 */
package com.torrotra.modules.performance.firebase

import com.torrotra.modules.performance.PerformanceFactoryProvider

class FirebasePerformanceFactoryProvider :
    PerformanceFactoryProvider(
        FirebasePerformanceFactory()
    )
