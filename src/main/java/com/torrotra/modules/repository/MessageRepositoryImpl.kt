package com.torrotra.modules.repository

import androidx.room.withTransaction
import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.domain.converter.toDomainMessages
import com.torrotra.modules.network.domain.converter.toRotationId
import com.torrotra.modules.repository.local.MessageLocalDataSource
import com.torrotra.modules.repository.remote.MessageRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

/**
 * Stores the last messages of a conversation with their users, keys and attributes, and counts
 * the new ones from other users as unread.
 */
class MessageRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    private val currentUserId: String,
    private val conversationKeyRepository: ConversationKeyRepository,
    private val conversationRepository: ConversationRepository,
    private val conversationUnreadMessageCountRepository: ConversationUnreadMessageCountRepository,
    private val messageLocalDataSource: MessageLocalDataSource,
    private val messageRemoteDataSource: MessageRemoteDataSource,
    private val messageAttributeRepository: MessageAttributeRepository,
    private val userRepository: UserRepository,
    private val database: SymphonyDatabase
) : MessageRepository {

    /**
     * Nothing is fetched when [lastMessageId] is already stored.
     */
    override suspend fun loadLastMessages(conversationId: String, lastMessageId: String?) {
        if (lastMessageId != null && messageLocalDataSource.getMessageId(lastMessageId) != null) {
            Log.i("Message with ID: '$lastMessageId' is already stored")
            return
        }
        val envelopes = messageRemoteDataSource.getLastMessages(conversationId)
        val messages = envelopes.map { it.message }
        if (messages.isEmpty()) return

        val conversationIds = conversationRepository.fetchMissingConversations(setOf(conversationId))
        val userIds = userRepository.fetchMissingUsers(
            messages.flatMap { message ->
                listOfNotNull(message.sender?.id) + message.entities.mentions.map { it.id }
            }.toSet()
        )

        var existingMessageIds: Map<String, Long> = emptyMap()
        var messageIds: Map<String, Long> = emptyMap()
        database.withTransaction {
            existingMessageIds = messageLocalDataSource.getMessageIds(messages.map { it.id }.toSet())
            val domainMessages = messages.toDomainMessages(clock, existingMessageIds, conversationIds, userIds)
            messageIds = messageLocalDataSource.upsertMessages(domainMessages, existingMessageIds)
        }

        // One key per conversation and rotation id used by the messages.
        val keyIds = messages.mapNotNull { message ->
            conversationIds[message.conversationId]?.let { localConversationId ->
                val rotationId = message.encryptedBody?.toRotationId() ?: 0L
                (message.conversationId to rotationId) to (localConversationId to rotationId)
            }
        }.toMap()
        val conversationKeys = conversationKeyRepository.get(keyIds)
            .mapNotNull { (id, key) -> key?.let { id to it } }.toMap()

        messageAttributeRepository.insertMessageAttributes(
            envelopes.map { it.message to it.messageState },
            conversationKeys,
            conversationIds,
            messageIds,
            userIds
        )

        messages.filter { it.id !in existingMessageIds && it.sender?.id != currentUserId }
            .forEach { message ->
                conversationIds[message.conversationId]?.let {
                    conversationUnreadMessageCountRepository.incrementConversationUnreadMessageCount(it)
                }
            }
        Log.i("Loaded ${messages.size} last messages of conversation with ID: '$conversationId'")
    }

    override suspend fun markMessageAsSuppressed(messageRemoteId: String) {
        val message = messageLocalDataSource.getMessageByRemoteId(messageRemoteId)
        if (message == null) {
            Log.w("Message with ID: '$messageRemoteId' cannot be found for suppression")
            return
        }
        messageLocalDataSource.updateMessage(message.copy(isSuppressed = true))
        messageAttributeRepository.suppressMessageAttributes(message.id)
    }
}
