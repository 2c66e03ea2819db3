/*
 * Room implementation of the entity contract for tag rows, which link to their message through
 * message_entity_tag_message_id.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageEntityTag

@Dao
abstract class MessageEntityTagDao : MessageEntityDao<MessageEntityTag> {

    @Query("SELECT * FROM message_entity_tag")
    abstract override suspend fun getMessageEntities(): List<MessageEntityTag>

    /**
     * Message ids that have no tags are skipped, and an empty set deletes nothing.
     */
    @Query("DELETE FROM message_entity_tag WHERE message_entity_tag_message_id IN (:messageIds)")
    abstract override suspend fun delete(messageIds: Set<Long>)
}
