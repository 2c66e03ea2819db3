package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageStateDao
import com.torrotra.modules.domain.MessageState

class MessageStateLocalDataSourceImpl(
    private val messageStateDao: MessageStateDao
) : MessageStateLocalDataSource {

    override suspend fun deleteMessageStates(ids: Set<Long>) = messageStateDao.delete(ids)

    /**
     * A message has one state row: an existing one is updated, otherwise one is inserted.
     */
    override suspend fun upsertMessageState(item: MessageState) {
        if (messageStateDao.insert(item) == -1L) messageStateDao.update(item)
    }

    override suspend fun upsertMessageStates(items: List<MessageState>) {
        items.forEach { upsertMessageState(it) }
    }
}
