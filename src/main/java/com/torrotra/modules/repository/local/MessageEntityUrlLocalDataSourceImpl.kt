/*
 * Links the URL interface to the generic MessageEntityDataSourceImpl, built with the URL DAO.
 * Delete and upsert forward unchanged to the inherited deleteMessageEntities and
 * upsertMessageEntities, so URLs share that base logic.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageEntityUrlDao
import com.torrotra.modules.domain.MessageEntityUrl
import com.torrotra.modules.repository.MessageEntityDataSourceImpl

/**
 * The URL DAO is passed to the superclass constructor and is not kept as a field.
 */
class MessageEntityUrlLocalDataSourceImpl(
        messageEntityUrlDao: MessageEntityUrlDao
) : MessageEntityDataSourceImpl<MessageEntityUrl, MessageEntityUrlDao>(messageEntityUrlDao), MessageEntityUrlLocalDataSource {

    override suspend fun deleteMessageEntityUrls(ids: Set<Long>) = deleteMessageEntities(ids)

    override suspend fun upsertMessageEntityUrls(items: List<MessageEntityUrl>) = upsertMessageEntities(items)
}
