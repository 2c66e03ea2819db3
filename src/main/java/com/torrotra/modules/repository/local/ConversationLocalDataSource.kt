/*
 * Contract for the local conversation store: deleting by remote id, a paged list with details,
 * lookups between local and remote ids, hide and mute flags, and batch upserts. Local ids are Long
 * values and remote ids are String values. Callers use the id lookup maps to move between the two.
 */
package com.torrotra.modules.repository.local

import androidx.paging.DataSource
import com.torrotra.modules.domain.Conversation
import com.torrotra.modules.domain.ConversationAndAllDetail

interface ConversationLocalDataSource {
    suspend fun deleteConversation(remoteId: String)
    suspend fun deleteMissingConversations(remoteIds: Set<String>)
    fun getConversationAndAllDetailByDate(): DataSource.Factory<Int, ConversationAndAllDetail>
    suspend fun getConversationByRemoteId(remoteId: String): Conversation?
    suspend fun getConversationIdsByRemoteIds(remoteIds: Set<String>): Map<String, Long>
    /**
     * Null when no conversation has this id.
     */
    suspend fun getConversationRemoteId(conversationId: Long): String?
    suspend fun hideConversation(conversationId: Long)
    /**
     * The implementation derives isConversationUnhidden by negating this value, so both return
     * null together.
     */
    suspend fun isConversationHidden(conversationId: Long): Boolean?
    suspend fun isConversationUnhidden(conversationId: Long): Boolean?
    suspend fun muteConversation(conversationId: Long)
    suspend fun unhideConversation(conversationId: Long)
    suspend fun unmuteConversation(conversationId: Long)
    /**
     * conversationIds maps remote id to local id; the result has the same shape.
     */
    suspend fun upsertConversations(
        conversations: List<Conversation>,
        conversationIds: Map<String, Long>
    ): Map<String, Long>
}
