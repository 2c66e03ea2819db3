/*
 * Links the mention interface to the generic MessageEntityDataSourceImpl, which holds the mention
 * DAO. Both methods forward unchanged to the inherited deleteMessageEntities and
 * upsertMessageEntities, so any change to those methods applies to mentions.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageEntityMentionDao
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.repository.MessageEntityDataSourceImpl

/**
 * The mention DAO goes only to the superclass constructor and is never kept as a field here.
 */
class MessageEntityMentionLocalDataSourceImpl(
        messageEntityMentionDao: MessageEntityMentionDao
) : MessageEntityDataSourceImpl<MessageEntityMention, MessageEntityMentionDao>(messageEntityMentionDao), MessageEntityMentionLocalDataSource {

    override suspend fun deleteMessageEntityMentions(ids: Set<Long>) = deleteMessageEntities(ids)

    override suspend fun upsertMessageEntityMentions(items: List<MessageEntityMention>) = upsertMessageEntities(items)
}
