/*
 * Room implementation of the entity contract for URL rows, which link to their message through
 * message_entity_url_message_id.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageEntityUrl

@Dao
abstract class MessageEntityUrlDao : MessageEntityDao<MessageEntityUrl> {

    @Query("SELECT * FROM message_entity_url")
    abstract override suspend fun getMessageEntities(): List<MessageEntityUrl>

    /**
     * Message ids that have no URLs are skipped, and an empty set deletes nothing.
     */
    @Query("DELETE FROM message_entity_url WHERE message_entity_url_message_id IN (:messageIds)")
    abstract override suspend fun delete(messageIds: Set<Long>)
}
