/*
 * Models an outcome that either succeeded with a value or failed with an error, and chains such
 * outcomes without throwing. Success fills only value and Failure fills only error, leaving the
 * other side null. The companion extensions map, chain, collapse and split these outcomes.
 */
package com.torrotra.modules.domain

sealed class Tried<out V, out E> : TriedInterface<V, E> {

    companion object {

        /**
         * A null receiver becomes Failure(error). For example, null toTried "missing" gives
         * Failure("missing"), and 5 toTried "missing" gives Success(5).
         */
        infix fun <V, E> V?.toTried(error: E): Tried<V, E> = this?.let { Success(it) }
            ?: Failure(error)

        fun <V1, V2, E> Tried<V1, E>.flatMap(transform: (V1) -> Tried<V2, E>): Tried<V2, E> =
            when (this) {
                is Success -> transform(this.value)
                is Failure -> this
            }

        fun <V, E1, E2> Tried<V, E1>.flatMapError(transform: (E1) -> Tried<V, E2>): Tried<V, E2> =
            when (this) {
                is Success -> this
                is Failure -> transform(this.error)
            }

        /**
         * This can only be called when both sides share one type, and it returns whichever side is
         * present.
         */
        fun <V> Tried<V, V>.flatten(): V = when (this) {
            is Success -> this.value
            is Failure -> this.error
        }

        fun <V1, V2, E> Tried<V1, E>.map(transform: (V1) -> V2): Tried<V2, E> =
            when (this) {
                is Success -> Success(transform(this.value))
                is Failure -> this
            }

        fun <V, E1, E2> Tried<V, E1>.mapError(transform: (E1) -> E2): Tried<V, E2> =
            when (this) {
                is Success -> this
                is Failure -> Failure(transform(this.error))
            }

        fun <V, E> List<Tried<V, E>>.partition(): Pair<List<V>, List<E>> {
            // The list is split by case, not by nullness. mapNotNull then drops any Success
            // holding null, so the first list can be shorter than the number of Success entries.
            val c = partition { it is Success }
            return Pair(c.first.mapNotNull { it.value }, c.second.mapNotNull { it.error })
        }
    }

    data class Success<out V>(override val value: V) : Tried<V, Nothing>() {
        override val error: Nothing? = null
    }

    data class Failure<out E>(override val error: E) : Tried<Nothing, E>() {
        override val value: Nothing? = null
    }
}
