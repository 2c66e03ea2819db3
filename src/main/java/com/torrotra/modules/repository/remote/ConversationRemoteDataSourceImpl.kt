/*
 * Wraps the network request objects so repositories can read and change conversations on the
 * server. Each method builds a fresh request from the shared base URL, client and JSON adapters,
 * runs it with execute(), and for reads keeps only the conversation list from the response. Hide
 * and mute calls pass a boolean flag to the same request class and discard the result.
 * getTopConversations runs two page reads at once, and its failure handling follows
 * coroutineScope.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.Conversation
import com.torrotra.modules.network.domain.MuteConversationRequestBodyJsonAdapter
import com.torrotra.modules.network.json.ConversationsJsonConverter
import com.torrotra.modules.network.request.ConversationsRequest
import com.torrotra.modules.network.request.HideConversationRequest
import com.torrotra.modules.network.request.MuteConversationRequest
import com.torrotra.modules.network.request.Selection
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Holds no mutable state, so calls from different coroutines never share anything beyond the
 * injected collaborators.
 */
class ConversationRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val conversationsJsonConverter: ConversationsJsonConverter,
    private val muteConversationRequestBodyJsonAdapter: MuteConversationRequestBodyJsonAdapter
) : ConversationRemoteDataSource {

    /**
     * Reads one page starting at offset 0 with up to 5000 entries and hidden = true; it makes no
     * further page requests.
     */
    override suspend fun getAllConversations() = getConversations(count = 5000)

    /**
     * This overload is not part of the interface. The offset and count go into Selection.Page, so
     * getConversations(count = 24) asks for the page at offset 0 with 24 entries.
     */
    suspend fun getConversations(offset: Int = 0, count: Int, hidden: Boolean = true): List<Conversation> {
        return ConversationsRequest(
            clientNetworkRequest = clientNetworkRequest,
            jsonConverter = conversationsJsonConverter,
            baseUrl = baseUrl,
            selection = Selection.Page(offset, count),
            hidden = hidden
        ).execute().conversations
    }

    /**
     * coroutineScope waits for both child requests; if either throws, the other is cancelled and
     * the exception reaches the caller.
     */
    override suspend fun getTopConversations(): List<Conversation> = coroutineScope {
        // Results keep their order: the hidden = true page comes first, then the hidden = false
        // page. With 24 entries each, at most 48 conversations come back, fewer after distinct()
        // drops entries that are equal under Conversation's equals.
        listOf(
            async { getConversations(hidden = true, count = 24) },
            async { getConversations(hidden = false, count = 24) }
        ).awaitAll()
            .flatten()
            .distinct()
    }

    /**
     * Uses the same request type as unhideConversation, with hidden set to true.
     */
    override suspend fun hideConversation(conversationRemoteId: String) {
        HideConversationRequest(
            clientNetworkRequest = clientNetworkRequest,
            baseUrl = baseUrl,
            conversationRemoteId = conversationRemoteId,
            hidden = true
        ).execute()
    }

    /**
     * Uses the same request type as unmuteConversation, with muted set to true; the body is
     * serialized through the injected adapter.
     */
    override suspend fun muteConversation(conversationRemoteId: String) {
        MuteConversationRequest(
            clientNetworkRequest = clientNetworkRequest,
            bodyJsonAdapter = muteConversationRequestBodyJsonAdapter,
            baseUrl = baseUrl,
            conversationRemoteId = conversationRemoteId,
            muted = true
        ).execute()
    }

    override suspend fun unhideConversation(conversationRemoteId: String) {
        HideConversationRequest(
            clientNetworkRequest = clientNetworkRequest,
            baseUrl = baseUrl,
            conversationRemoteId = conversationRemoteId,
            hidden = false
        ).execute()
    }

    override suspend fun unmuteConversation(conversationRemoteId: String) {
        MuteConversationRequest(
            clientNetworkRequest = clientNetworkRequest,
            bodyJsonAdapter = muteConversationRequestBodyJsonAdapter,
            baseUrl = baseUrl,
            conversationRemoteId = conversationRemoteId,
            muted = false
        ).execute()
    }

    /**
     * Selects by id with Selection.Specific rather than by page, and always passes hidden = true.
     */
    override suspend fun getConversations(conversationIds: Set<String>): List<Conversation> {
        return ConversationsRequest(
            clientNetworkRequest = clientNetworkRequest,
            jsonConverter = conversationsJsonConverter,
            baseUrl = baseUrl,
            selection = Selection.Specific(conversationIds),
            hidden = true
        ).execute().conversations
    }
}
