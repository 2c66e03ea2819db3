package com.torrotra.modules.repository

import androidx.room.withTransaction
import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.domain.ConversationUnreadMessageCount
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.domain.converter.toDomainConversation
import com.torrotra.modules.repository.local.ConversationLocalDataSource
import com.torrotra.modules.repository.local.UnreadMessageLocalDataSource
import com.torrotra.modules.repository.remote.UnreadMessageRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import com.torrotra.modules.time.now
import java.time.Clock

/**
 * Keeps one unread message count per conversation. Counts for conversations not stored yet bring
 * in an uninflated conversation to hang on.
 */
class ConversationUnreadMessageCountRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    private val conversationLocalDataSource: ConversationLocalDataSource,
    private val unreadMessageLocalDataSource: UnreadMessageLocalDataSource,
    private val unreadMessageRemoteDataSource: UnreadMessageRemoteDataSource,
    private val database: SymphonyDatabase
) : ConversationUnreadMessageCountRepository {

    override suspend fun loadConversationUnreadMessagesCount() {
        val unreadMessages = unreadMessageRemoteDataSource.getUnreadMessageCount().unreadMessages
        database.withTransaction {
            val remoteIds = unreadMessages.map { it.conversationId }.toSet()
            val knownIds = conversationLocalDataSource.getConversationIdsByRemoteIds(remoteIds)
            val missing = unreadMessages.filter { it.conversationId !in knownIds }
            val conversationIds = knownIds + conversationLocalDataSource.upsertConversations(
                missing.map { it.toDomainConversation(clock) },
                knownIds
            )
            unreadMessageLocalDataSource.replaceUnreadMessageCounts(unreadMessages.mapNotNull { unread ->
                conversationIds[unread.conversationId]?.let {
                    ConversationUnreadMessageCount(it, clock.now(), unread.count, unread.hasMention)
                }
            })
        }
        Log.i("Loaded unread message counts of ${unreadMessages.size} conversations")
    }

    override suspend fun markConversationAsRead(conversationId: String) {
        update(conversationId) { ConversationUnreadMessageCount(it, clock.now(), 0, false) }
    }

    override suspend fun markConversationAsMentioned(conversationId: String) {
        update(conversationId) { id ->
            val count = unreadMessageLocalDataSource.getUnreadMessageCount(id)?.count ?: 0
            ConversationUnreadMessageCount(id, clock.now(), count, true)
        }
    }

    override suspend fun incrementConversationUnreadMessageCount(conversationId: Long) {
        database.withTransaction {
            val current = unreadMessageLocalDataSource.getUnreadMessageCount(conversationId)
            unreadMessageLocalDataSource.upsertUnreadMessageCount(
                ConversationUnreadMessageCount(
                    conversationId,
                    clock.now(),
                    (current?.count ?: 0) + 1,
                    current?.hasMention ?: false
                )
            )
        }
    }

    /**
     * A conversation not stored locally has no count to change, so nothing is written.
     */
    private suspend fun update(
        conversationRemoteId: String,
        count: suspend (conversationId: Long) -> ConversationUnreadMessageCount
    ) {
        database.withTransaction {
            val conversationId = conversationLocalDataSource
                .getConversationIdsByRemoteIds(setOf(conversationRemoteId))[conversationRemoteId]
            if (conversationId != null) {
                unreadMessageLocalDataSource.upsertUnreadMessageCount(count(conversationId))
            } else {
                Log.w("Conversation with ID: '$conversationRemoteId' cannot be found for its unread message count")
            }
        }
    }
}
