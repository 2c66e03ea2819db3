/*
 * Links the tag interface to the generic MessageEntityDataSourceImpl, built with the tag DAO.
 * Delete and upsert forward unchanged to the inherited deleteMessageEntities and
 * upsertMessageEntities, so tags share that base logic.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageEntityTagDao
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.repository.MessageEntityDataSourceImpl

/**
 * The tag DAO is passed to the superclass constructor and is not kept as a field.
 */
class MessageEntityTagLocalDataSourceImpl(
        messageEntityTagDao: MessageEntityTagDao
) : MessageEntityDataSourceImpl<MessageEntityTag, MessageEntityTagDao>(messageEntityTagDao), MessageEntityTagLocalDataSource {

    override suspend fun deleteMessageEntityTags(ids: Set<Long>) = deleteMessageEntities(ids)

    override suspend fun upsertMessageEntityTags(items: List<MessageEntityTag>) = upsertMessageEntities(items)
}
