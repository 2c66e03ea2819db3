/*
 * Stores message bodies through MessageBodyDao. Delete forwards straight to the DAO, and upsert
 * calls insert and then update on the same list, in that order.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageBodyDao
import com.torrotra.modules.domain.MessageBody

class MessageBodyLocalDataSourceImpl(private val messageBodyDao: MessageBodyDao) : MessageBodyLocalDataSource {

    override suspend fun deleteMessageBodies(ids: Set<Long>) = messageBodyDao.delete(ids)

    override suspend fun upsertMessageBodies(items: List<MessageBody>) {
        messageBodyDao.insert(items)
        // Running update on the same list also writes the items whose rows already existed before
        // the insert.
        messageBodyDao.update(items)
    }
}
