/*
 * Contract for deleting message states by id and upserting them one at a time or as a list.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.MessageState

interface MessageStateLocalDataSource {
    suspend fun deleteMessageStates(ids: Set<Long>)
    suspend fun upsertMessageState(item: MessageState)
    suspend fun upsertMessageStates(items: List<MessageState>)
}
