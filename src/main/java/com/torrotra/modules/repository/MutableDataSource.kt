/*
 * Extends a read data source with a batch insert that returns a list of values.
 */
package com.torrotra.modules.repository

interface MutableDataSource<out Id, Value> : DataSource<Id, Value> {
    suspend fun insert(values: List<Value>): List<@UnsafeVariance Value>
}
