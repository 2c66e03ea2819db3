/*
 * Contract for deleting message entity tags by id and upserting tag lists.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.MessageEntityTag

interface MessageEntityTagLocalDataSource {
    suspend fun deleteMessageEntityTags(ids: Set<Long>)
    suspend fun upsertMessageEntityTags(items: List<MessageEntityTag>)
}
