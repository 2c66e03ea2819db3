/*
 * Contract for message storage that works with both String remote ids and Long local ids.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.Message

interface MessageLocalDataSource {
    suspend fun getMessageByRemoteId(id: String): Message?
    suspend fun getMessageId(remoteId: String): Long?
    suspend fun getMessageIds(remoteIds: Set<String>): Map<String, Long>
    suspend fun updateMessage(item: Message)
    /**
     * Takes a map from String remote id to Long id and returns a map of the same shape.
     */
    suspend fun upsertMessages(items: List<Message>, existing: Map<String, Long>): Map<String, Long>
}
