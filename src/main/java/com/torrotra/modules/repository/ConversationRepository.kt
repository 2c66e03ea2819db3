/*
 * Declares conversation operations: loading all or top conversations, fetching missing
 * conversations from a set of string ids into a String-to-Long map, deleting, muting and hiding,
 * and a Paging DataSource.Factory of ConversationAndAllDetail keyed by Int.
 */
package com.torrotra.modules.repository

import androidx.paging.DataSource
import com.torrotra.modules.domain.ConversationAndAllDetail

interface ConversationRepository {

    suspend fun loadAllConversations()

    suspend fun loadTopConversations()

    suspend fun fetchMissingConversations(requiredConversationIds: Set<String>): Map<String, Long>

    suspend fun deleteConversation(conversationId: String)
    /**
     * Mute and unmute take only Long ids, while delete takes a String id.
     */
    suspend fun muteConversation(conversationId: Long)
    suspend fun unmuteConversation(conversationId: Long)

    suspend fun markConversationAsMuted(conversationId: Long)
    suspend fun markConversationAsUnmuted(conversationId: Long)

    /**
     * Hide state has String and Long overloads of both the hide/unhide pair and the markAs pair.
     */
    suspend fun markConversationAsHidden(conversationId: String)
    suspend fun markConversationAsUnhidden(conversationId: String)
    suspend fun hideConversation(conversationId: String)
    suspend fun unhideConversation(conversationId: String)
    suspend fun hideConversation(conversationId: Long)
    suspend fun unhideConversation(conversationId: Long)
    suspend fun markConversationAsHidden(conversationId: Long)
    suspend fun markConversationAsUnhidden(conversationId: Long)

    fun getConversationAndAllDetailByDate(): DataSource.Factory<Int, ConversationAndAllDetail>
}
