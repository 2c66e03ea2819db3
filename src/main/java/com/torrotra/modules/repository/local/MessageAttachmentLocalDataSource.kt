/*
 * Contract for deleting message attachments by id and upserting a batch of them.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.MessageAttachment

interface MessageAttachmentLocalDataSource {
    suspend fun deleteMessageAttachments(ids: Set<Long>)
    suspend fun upsertMessageAttachments(attachments: List<MessageAttachment>)
}
