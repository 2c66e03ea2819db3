/*
 * Contract for a request whose execute suspends until its result is ready.
 */
package com.torrotra.modules.network.request.wrapper

interface NetworkRequest<T> {

    suspend fun execute(): T
}
