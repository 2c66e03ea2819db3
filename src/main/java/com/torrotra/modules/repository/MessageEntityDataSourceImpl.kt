/*
 * Implements both operations by delegating to a message entity DAO.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.database.dao.MessageEntityDao
import com.torrotra.modules.domain.MessageEntity

abstract class MessageEntityDataSourceImpl<ME : MessageEntity, D : MessageEntityDao<ME>>(
    private val messageEntityDao: D
) : MessageEntityDataSource<ME> {

    override suspend fun deleteMessageEntities(ids: Set<Long>) {
        messageEntityDao.delete(ids)
    }

    override suspend fun upsertMessageEntities(entities: List<ME>) {
        // The upsert is two DAO calls on the same list, insert and then update, so this class has
        // no single upsert call.
        messageEntityDao.insert(entities)
        messageEntityDao.update(entities)
    }
}
