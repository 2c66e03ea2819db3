package com.torrotra.modules.repository

/**
 * Gives the values stored under the given ids. Ids with no value are left out of the result.
 */
interface DataSource<out Id, Value> {
    suspend fun get(ids: Set<@UnsafeVariance Id>): List<Value>
}
