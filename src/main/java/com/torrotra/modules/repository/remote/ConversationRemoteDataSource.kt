package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.Conversation

/**
 * Remote data source for [Conversation], the data is retrieved through calling network request.
 */
interface ConversationRemoteDataSource {

    suspend fun getAllConversations(): List<Conversation>

    suspend fun getTopConversations(): List<Conversation>

    /**
     * Ids arrive as a set, so any duplicates are already collapsed before this call.
     */
    suspend fun getConversations(ids: Set<String>): List<Conversation>

    suspend fun hideConversation(id: String)

    suspend fun unhideConversation(id: String)

    suspend fun unmuteConversation(id: String)

    suspend fun muteConversation(id: String)
}
