/*
 * A mutable data source that can also map remote ids to local ids.
 */
package com.torrotra.modules.repository

interface IdDataSource<out LocalId, LocaleValue, RemoteId> : MutableDataSource<LocalId, LocaleValue> {
    suspend fun getExistingIds(remoteIds: Set<RemoteId>): Map<RemoteId, LocalId?>
}
