/*
 * Exposes a nullable value and error, and rebuilds a Tried from them.
 */
package com.torrotra.modules.domain

interface TriedInterface<out V, out E> {

    val value: V?
    val error: E?

    fun toTried(): Tried<V, E> {
        val currentValue = value
        val currentError = error
        // Exactly one side must be non-null; setting both or neither throws
        // IllegalArgumentException.
        return when {
            currentValue != null && currentError == null -> Tried.Success(currentValue)
            currentValue == null && currentError != null -> Tried.Failure(currentError)
            else -> throw IllegalArgumentException("TriedInterface has neither value nor error.")
        }
    }
}
