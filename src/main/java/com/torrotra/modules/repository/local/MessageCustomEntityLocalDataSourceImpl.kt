/*
 * Stores message custom entities through MessageCustomEntityDao. Delete forwards to the DAO, and
 * upsert calls insert and then update on the same list, in that order.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageCustomEntityDao
import com.torrotra.modules.domain.MessageCustomEntity

class MessageCustomEntityLocalDataSourceImpl(
        private val messageCustomEntityDao: MessageCustomEntityDao
) : MessageCustomEntityLocalDataSource {

    override suspend fun deleteMessageCustomEntities(ids: Set<Long>) = messageCustomEntityDao.delete(ids)

    override suspend fun upsertMessageCustomEntities(items: List<MessageCustomEntity>) {
        messageCustomEntityDao.insert(items)
        // Update runs after insert so that items whose rows already existed are written as well.
        messageCustomEntityDao.update(items)
    }
}
