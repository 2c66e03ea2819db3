/*
 * Final stage of a deferred response, yielding the result when given the client that ran the
 * request.
 */
package com.torrotra.modules.network.request.wrapper

interface NetworkClosedResponse<T> {

    suspend operator fun invoke(request: ClientNetworkRequest): T

    companion object {

        operator fun <T> invoke(closure: suspend ClientNetworkRequest.() -> T): NetworkClosedResponse<T> {
            return object : NetworkClosedResponse<T> {
                /**
                 * The closure runs with the client as its receiver.
                 */
                override suspend fun invoke(request: ClientNetworkRequest): T = closure(request)
            }
        }
    }
}
