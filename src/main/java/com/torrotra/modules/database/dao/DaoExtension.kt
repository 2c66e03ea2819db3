package com.torrotra.modules.database.dao

import com.torrotra.modules.domain.IdAndRemoteIdEntity

/**
 * If remote ids repeat, the last entity's id wins.
 */
internal fun Iterable<IdAndRemoteIdEntity>.toMapOfIdsInverse(): Map<String, Long> =
    associate { it.remoteId to it.id }

// Entities with id 0 are inserted, the others updated; returns the given ids plus the newly inserted ones by remote id.
internal suspend fun <T : IdAndRemoteIdEntity> BaseDao<T>.upsert(
    entities: List<T>,
    ids: Map<String, Long>
): Map<String, Long> {
    val (entitiesToInsert, entitiesToUpdate) = entities.partition { it.id == 0L }
    update(entitiesToUpdate)
    val keys = entitiesToInsert.map { it.remoteId }
    // Room returns row ids in input order, which keeps the zip below paired with the right remote
    // ids.
    val values = insert(entitiesToInsert)
    // An insert that was ignored maps its remote id to -1, which overrides any entry for it in
    // ids.
    return ids + keys.zip(values).toMap()
}
