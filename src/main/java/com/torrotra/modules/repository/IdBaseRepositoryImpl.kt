/*
 * Extends the base repository so callers can fetch by remote ids alone. It resolves those ids to
 * local ids through the local id source, then hands the result to the inherited map-based get.
 */
package com.torrotra.modules.repository

abstract class IdBaseRepositoryImpl<LocalId, LocalValue, RemoteId, RemoteValue>(
    private val localDataSource: IdDataSource<LocalId, LocalValue, RemoteId>,
    remoteDataSource: DataSource<RemoteId, RemoteValue>
) : BaseRepositoryImpl<LocalId, LocalValue, RemoteId, RemoteValue>(
    localDataSource, remoteDataSource
),
    IdBaseRepository<LocalId, LocalValue, RemoteId> {

    override suspend fun get(remoteIds: Set<RemoteId>): Map<LocalId, LocalValue?> {
        // Any remote id the local source does not report keeps a null local id. For example,
        // remoteIds {a, b} with existing ids {a→5} gives {a→5, b→null}, because the right-hand map
        // of + wins on duplicate keys.
        val map = remoteIds.associateWith { null }
        val existingIds = localDataSource.getExistingIds(remoteIds)
        return get(map + existingIds)
    }
}
