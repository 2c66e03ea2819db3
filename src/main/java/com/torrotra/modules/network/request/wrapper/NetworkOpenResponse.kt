/*
 * First stage of a deferred response; nothing in the closure runs until invoke is called.
 */
package com.torrotra.modules.network.request.wrapper

interface NetworkOpenResponse<T> {

    suspend operator fun invoke(): NetworkClosedResponse<T>

    companion object {

        operator fun <T> invoke(closure: suspend () -> NetworkClosedResponse<T>): NetworkOpenResponse<T> {
            return object : NetworkOpenResponse<T> {
                /**
                 * Each call reruns the closure.
                 */
                override suspend fun invoke(): NetworkClosedResponse<T> = closure()
            }
        }
    }
}
