/*
 * Forwards every message operation to MessageDao. Lookups by remote id and single updates call the
 * DAO directly, while the batch id lookup and the upsert go through extension functions imported
 * from the dao package.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageDao
import com.torrotra.modules.database.dao.toMapOfIdsInverse
import com.torrotra.modules.database.dao.upsert
import com.torrotra.modules.domain.Message

class MessageLocalDataSourceImpl(private val messageDao: MessageDao) : MessageLocalDataSource {

    override suspend fun getMessageByRemoteId(id: String): Message? = messageDao.getMessageByRemoteId(id)

    override suspend fun getMessageId(remoteId: String): Long? = messageDao.getMessageId(remoteId)

    /**
     * toMapOfIdsInverse converts the DAO result into the return type, keyed by String remote id
     * with Long id values.
     */
    override suspend fun getMessageIds(remoteIds: Set<String>): Map<String, Long> = messageDao.getMessageIds(remoteIds).toMapOfIdsInverse()

    override suspend fun updateMessage(item: Message) = messageDao.update(item)

    /**
     * Calls the imported upsert extension on the DAO and passes the caller's existing map along
     * unchanged.
     */
    override suspend fun upsertMessages(items: List<Message>, existing: Map<String, Long>): Map<String, Long> = messageDao.upsert(items, existing)
}
