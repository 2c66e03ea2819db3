/*
 * Writes message attachments through MessageAttachmentDao. An upsert sends the items' messageId
 * values to the delete method first and only then inserts the full list, so the delete must run
 * before the insert.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.MessageAttachmentDao
import com.torrotra.modules.domain.MessageAttachment

class MessageAttachmentLocalDataSourceImpl(
        private val messageAttachmentDao: MessageAttachmentDao
) : MessageAttachmentLocalDataSource {

    override suspend fun deleteMessageAttachments(ids: Set<Long>) {
        messageAttachmentDao.delete(ids)
    }

    override suspend fun upsertMessageAttachments(items: List<MessageAttachment>) {
        // Drop the existing attachments of these messages before inserting the new ones
        items.map { it.messageId }.apply {
            // An empty list skips the delete. toSet merges duplicate message ids, so three
            // attachments on one message produce one id.
            if (isNotEmpty()) {
                deleteMessageAttachments(toSet())
            }
        }

        messageAttachmentDao.insert(items)
    }
}
