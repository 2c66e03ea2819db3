/*
 * Runs a subclass's refresh() while refusing overlapping runs: a call made while another is in
 * progress returns at once without refreshing.
 */
package com.torrotra.modules.usecase

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseRefreshUseCase {

    private val refreshing = AtomicBoolean(false)

    suspend operator fun invoke() {
        if (refreshing.getAndSet(true)) {
            return
        }

        // The flag is cleared whether refresh() completes or throws, and the error is rethrown, so
        // a later call can start again.
        try {
            refresh()
        } catch (e: Throwable) {
            withContext(NonCancellable) {
                refreshing.set(false)
            }
            throw e
        }

        withContext(NonCancellable) {
            refreshing.set(false)
        }
    }

    abstract suspend fun refresh()
}
