package com.torrotra.modules.repository

/**
 * A [BaseRepository] that can also find the local ids of remote ids itself.
 */
interface IdBaseRepository<LocalId, LocalValue, RemoteId> : BaseRepository<LocalId, LocalValue, RemoteId> {
    suspend fun get(remoteIds: Set<RemoteId>): Map<LocalId, LocalValue?>
}
