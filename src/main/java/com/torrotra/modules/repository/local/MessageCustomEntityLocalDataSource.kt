/*
 * Contract for deleting message custom entities by id and upserting lists of them.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.MessageCustomEntity

interface MessageCustomEntityLocalDataSource {
    suspend fun deleteMessageCustomEntities(ids: Set<Long>)
    suspend fun upsertMessageCustomEntities(items: List<MessageCustomEntity>)
}
