/*
 * Room data access for message attachments, read in full or deleted by owning message.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageAttachment

@Dao
abstract class MessageAttachmentDao : BaseDao<MessageAttachment> {

    @Query("SELECT * FROM message_attachment")
    abstract suspend fun getMessageAttachments(): List<MessageAttachment>

    /**
     * Deletes by message id, not by entity key.
     */
    @Query("DELETE FROM message_attachment WHERE message_attachment_message_id IN (:messageIds)")
    abstract suspend fun delete(messageIds: Set<Long>)
}
