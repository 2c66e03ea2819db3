/*
 * Room implementation of the entity contract for mention rows, which link to their message through
 * message_entity_mention_message_id.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageEntityMention

@Dao
abstract class MessageEntityMentionDao : MessageEntityDao<MessageEntityMention> {

    @Query("SELECT * FROM message_entity_mention")
    abstract override suspend fun getMessageEntities(): List<MessageEntityMention>

    /**
     * Message ids that have no mentions are skipped, and an empty set deletes nothing.
     */
    @Query("DELETE FROM message_entity_mention WHERE message_entity_mention_message_id IN (:messageIds)")
    abstract override suspend fun delete(messageIds: Set<Long>)
}
