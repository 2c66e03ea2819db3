/*
 * Room data access for message bodies, read in full or deleted by owning message.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageBody

@Dao
abstract class MessageBodyDao : BaseDao<MessageBody> {

    @Query("SELECT * FROM message_body")
    abstract suspend fun getMessageBodies(): List<MessageBody>

    /**
     * Deletes by message id, not entity key.
     */
    @Query("DELETE FROM message_body WHERE message_body_message_id IN (:messageIds)")
    abstract suspend fun delete(messageIds: Set<Long>)
}
