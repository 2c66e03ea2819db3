/*
 * Contract for deleting message entity mentions by id and upserting lists of them.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.MessageEntityMention

interface MessageEntityMentionLocalDataSource {
    suspend fun deleteMessageEntityMentions(ids: Set<Long>)
    suspend fun upsertMessageEntityMentions(items: List<MessageEntityMention>)
}
