/*
 * Keeps a local conversation store in step with a remote conversation service. Remote
 * conversations are fetched in full, as a top list, or by the IDs not yet stored locally. They
 * pass through insertConversations, which fetches their users and then writes conversations,
 * members and last messages in one database transaction, keyed by a remote-to-local ID map.
 * Conversation keys and message attributes are written after that transaction. Hide and unhide
 * change local state first and call the remote side only when the local state really changed,
 * while mute and unmute always update locally and then remotely when a remote ID exists.
 */
package com.torrotra.modules.repository

import android.content.Context
import androidx.paging.DataSource
import androidx.room.withTransaction
import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.domain.Conversation
import com.torrotra.modules.network.domain.converter.toDomainConversationMembers
import com.torrotra.modules.network.domain.converter.toDomainConversations
import com.torrotra.modules.network.domain.converter.toDomainMessages
import com.torrotra.modules.network.domain.converter.toRotationId
import com.torrotra.modules.repository.local.ConversationLocalDataSource
import com.torrotra.modules.repository.local.ConversationMemberLocalDataSource
import com.torrotra.modules.repository.local.MessageLocalDataSource
import com.torrotra.modules.repository.remote.ConversationRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

/**
 * An implementation of [ConversationRepository] that provides conversation data by data source
 */
class ConversationRepositoryImpl constructor(
    private val context: Context,
    private val clock: Clock = DEFAULT_CLOCK,
    private val currentUserId: String,
    private val conversationKeyRepository: ConversationKeyRepository,
    private val conversationLocalDataSource: ConversationLocalDataSource,
    private val conversationMemberLocalDataSource: ConversationMemberLocalDataSource,
    private val conversationRemoteDataSource: ConversationRemoteDataSource,
    private val messageLocalDataSource: MessageLocalDataSource,
    private val messageAttributeRepository: MessageAttributeRepository,
    private val userRepository: UserRepository,
    private val symphonyDatabase: SymphonyDatabase
) : ConversationRepository {

    override suspend fun deleteConversation(conversationId: String) {
        conversationLocalDataSource.deleteConversation(conversationId)
    }

    /**
     * Returns a map from remote conversation ID to local row ID, covering the requested IDs that
     * exist locally plus those the remote source returned and that were then inserted.
     */
    override suspend fun fetchMissingConversations(conversationIds: Set<String>): Map<String, Long> {
        Log.i("Fetch missing conversations with IDs: $conversationIds")

        // Find conversation IDs stored locally
        val localConversationIds =
            conversationLocalDataSource.getConversationIdsByRemoteIds(conversationIds)

        // Find missing conversation remote IDs
        val missingConversationIds = conversationIds - localConversationIds.keys
        // When every ID is already stored, no network call is made.
        if (missingConversationIds.isEmpty()) {
            Log.i("No missing conversations with IDs: $conversationIds")
            return localConversationIds
        }

        // Otherwise fetch missing conversations and insert them
        val missingConversations =
            conversationRemoteDataSource.getConversations(missingConversationIds)
        Log.i("Inserted ${missingConversations.size} conversations with IDs: $missingConversationIds")

        // Deletion stays off here because this call only covers the missing IDs, so other local
        // conversations must survive.
        val remoteConversationIds =
            insertConversations(missingConversations, deleteMissingConversations = false)

        // Return the combined IDs
        return localConversationIds + remoteConversationIds
    }

    override fun getConversationAndAllDetailByDate()
        : DataSource.Factory<Int, ConversationAndAllDetail> {
        return conversationLocalDataSource.getConversationAndAllDetailByDate()
    }

    /**
     * Resolves the remote ID first, and if there is none the local row is not hidden either,
     * unlike muteConversation.
     */
    override suspend fun hideConversation(conversationId: Long) {
        conversationLocalDataSource.getConversationRemoteId(conversationId)?.also {
            hideConversation(it to conversationId)
        }
    }

    override suspend fun loadAllConversations() {
        Log.i("Load all conversations")

        // The full remote list is passed with deleteMissingConversations set to true, so the
        // complete remote ID set reaches deleteMissingConversations; an empty response skips
        // insertion and therefore skips any deletion as well.
        val allConversations = conversationRemoteDataSource.getAllConversations()
        if (allConversations.isNotEmpty()) {
            insertConversations(allConversations, deleteMissingConversations = true)
        }

        Log.i("Loaded all ${allConversations.size} conversations")
    }

    override suspend fun loadTopConversations() {
        Log.i("Load top conversations")

        // With deleteMissingConversations false, local conversations absent from this response are
        // kept.
        val topConversations = conversationRemoteDataSource.getTopConversations()
        if (topConversations.isNotEmpty()) {
            insertConversations(topConversations, deleteMissingConversations = false)
        }

        Log.i("Loaded top ${topConversations.size} conversations")
    }

    override suspend fun markConversationAsHidden(conversationId: Long) {
        conversationLocalDataSource.hideConversation(conversationId)
    }

    override suspend fun markConversationAsMuted(conversationId: Long) {
        conversationLocalDataSource.muteConversation(conversationId)
    }

    override suspend fun markConversationAsUnhidden(conversationId: Long) {
        conversationLocalDataSource.unhideConversation(conversationId)
    }

    override suspend fun markConversationAsUnmuted(conversationId: Long) {
        conversationLocalDataSource.unmuteConversation(conversationId)
    }

    /**
     * The local mute happens even when the conversation has no remote ID, and the remote call
     * follows only after the local write.
     */
    override suspend fun muteConversation(conversationId: Long) {
        // Always mute locally
        markConversationAsMuted(conversationId)

        // Update the remote side if the conversation has a remote ID
        conversationLocalDataSource.getConversationRemoteId(conversationId)
            ?.also {
                conversationRemoteDataSource.muteConversation(it)
            }
    }

    override suspend fun unhideConversation(conversationId: Long) {
        conversationLocalDataSource.getConversationRemoteId(conversationId)?.also {
            unhideConversation(it to conversationId)
        }
    }

    override suspend fun unmuteConversation(conversationId: Long) {
        // Always unmute locally
        markConversationAsUnmuted(conversationId)

        // Update the remote side if the conversation has a remote ID
        conversationLocalDataSource.getConversationRemoteId(conversationId)
            ?.also {
                conversationRemoteDataSource.unmuteConversation(it)
            }
    }

    /**
     * Ensures the conversation is stored locally, fetching it remotely if needed, then hides it by
     * its local ID; if the remote source does not return it, nothing changes.
     */
    override suspend fun markConversationAsHidden(conversationId: String) {
        fetchMissingConversations(setOf(conversationId))[conversationId]
            ?.also { markConversationAsHidden(it) }
    }

    override suspend fun markConversationAsUnhidden(conversationId: String) {
        fetchMissingConversations(setOf(conversationId))[conversationId]
            ?.also { markConversationAsUnhidden(it) }
    }

    /**
     * The first entry of the returned map supplies the remote and local ID pair for the pair
     * overload below.
     */
    override suspend fun hideConversation(conversationId: String) {
        fetchMissingConversations(setOf(conversationId))
            .entries.firstOrNull()?.apply {
                hideConversation(key to value)
            }
    }

    override suspend fun unhideConversation(conversationId: String) {
        fetchMissingConversations(setOf(conversationId))
            .entries.firstOrNull()?.apply {
                unhideConversation(key to value)
            }
    }

    /**
     * Returns the remote-to-local ID map for every conversation passed in, whether newly inserted
     * or updated.
     */
    suspend fun insertConversations(
        networkConversations: List<Conversation>,
        deleteMissingConversations: Boolean = false
    ): Map<String, Long> {
        // 1. Collect missing users
        val userIds =
            userRepository.fetchMissingUsers(userIds = networkConversations.toUserIds())

        // 2. Insert conversations, conversation members, messages and message attributes
        var upsertedConversationIds: Map<String, Long> = emptyMap()
        // Both maps are declared outside the transaction because steps 3 and 5 read them after it
        // commits.
        var upsertedMessageIds: Map<String, Long> = emptyMap()
        // Deletion, conversation upsert, member insert and message upsert commit together, so a
        // failure part-way leaves none of them applied.
        symphonyDatabase.withTransaction {
            // 2.1. Delete missing conversations by the specified conversation IDs
            val allRemoteConversationIds = networkConversations.map { it.id }.toSet()
            if (deleteMissingConversations) {
                conversationLocalDataSource.deleteMissingConversations(allRemoteConversationIds)
            }

            // 2.2. Check if the conversation already contains in the database
            val localConversationIdsByRemoteIds =
                conversationLocalDataSource.getConversationIdsByRemoteIds(allRemoteConversationIds)

            // 2.3. Check if the message already contains in the database
            val remoteMessageIds = networkConversations.mapNotNull { it.lastMessage?.id }
                .toSet()
            // Existing local message IDs are passed to the converter and to upsertMessages as
            // existing, so known remote messages are matched to their current rows.
            val localMessageIdsByRemoteIds =
                messageLocalDataSource.getMessageIds(remoteMessageIds)

            // 2.4. Upsert conversation
            val conversations = networkConversations.toDomainConversations(
                context = context,
                clock = clock,
                currentUserId = currentUserId,
                conversationIds = localConversationIdsByRemoteIds
            )
            // The returned map replaces the lookup map for later steps, because it also holds the
            // local IDs of conversations inserted just now.
            upsertedConversationIds = conversationLocalDataSource.upsertConversations(
                conversations = conversations,
                conversationIds = localConversationIdsByRemoteIds
            )
            Log.i("Upserted ${conversations.size} conversations with IDs: ${conversations.map { it.remoteId }}")

            // 2.5. Insert conversation members
            val conversationMembers = networkConversations.toDomainConversationMembers(
                conversationIds = upsertedConversationIds,
                userIds = userIds
            )
            // Member conversion needs both the upserted conversation IDs and the user IDs fetched
            // in step 1, which is why users are fetched before the transaction.
            conversationMemberLocalDataSource.insert(list = conversationMembers)
            Log.i("Inserted ${conversationMembers.size} conversation members for conversations with IDs: ${conversations.map { it.remoteId }}")

            // 2.6. Insert messages
            val messages = networkConversations.mapNotNull { it.lastMessage }.toDomainMessages(
                clock = clock,
                messageIds = localMessageIdsByRemoteIds,
                conversationIds = upsertedConversationIds,
                userIds = userIds
            )
            upsertedMessageIds = messageLocalDataSource.upsertMessages(
                items = messages,
                existing = localMessageIdsByRemoteIds
            )
            Log.i("Upserted ${messages.size} messages with IDs: ${messages.map { it.remoteId }}")
        }

        // 3. Collate the conversation keys
        val messageAndDecryptionKeyIds =
            collateConversationKeyRequest(networkConversations, upsertedConversationIds)

        // 4. Synchronize the conversation keys
        val localConversationKeyIds = conversationKeyRepository.get(
            ids = messageAndDecryptionKeyIds
        ).mapNotNull { (id, key) -> key?.let { id to it } }.toMap()

        // 5. Insert the message attributes
        val messageAndDeliveryStates = networkConversations.mapNotNull {
            // Pairs each last message with its conversation's delivery state, skipping
            // conversations with no last message.
            it.lastMessage?.to(it.lastMessageState)
        }
        // Only conversation keys the repository actually found are passed, because entries with a
        // null key were dropped above.
        messageAttributeRepository.insertMessageAttributes(
            messages = messageAndDeliveryStates,
            conversationKeys = localConversationKeyIds,
            conversationIdsByConversationSymphonyId = upsertedConversationIds,
            messageIdsByMessageSymphonyId = upsertedMessageIds,
            userIdsByUserSymphonyId = userIds
        )

        return upsertedConversationIds
    }

    /**
     * The transaction returns whatever isConversationUnhidden returned, since also yields its
     * receiver; the remote hide runs only when that value is true. An already hidden conversation,
     * or a null result, triggers neither the local nor the remote update.
     */
    suspend fun hideConversation(keyIdPair: Pair<String, Long>) {
        val (conversationRemoteId, conversationId) = keyIdPair
        symphonyDatabase.withTransaction {
            conversationLocalDataSource.isConversationUnhidden(conversationId)
                ?.also { if (it) markConversationAsHidden(conversationId) }
        }?.also {
            if (it) conversationRemoteDataSource.hideConversation(conversationRemoteId)
        }
    }

    /**
     * Mirrors hideConversation: only a conversation currently hidden is unhidden locally and then
     * remotely.
     */
    suspend fun unhideConversation(keyIdPair: Pair<String, Long>) {
        val (conversationRemoteId, conversationId) = keyIdPair
        symphonyDatabase.withTransaction {
            conversationLocalDataSource.isConversationHidden(conversationId)
                ?.also { if (it) markConversationAsUnhidden(conversationId) }
        }?.also {
            if (it) conversationRemoteDataSource.unhideConversation(conversationRemoteId)
        }
    }

    companion object {
        /**
         * Convert the list of [Conversation] to a set of user IDs
         */
        private fun List<Conversation>.toUserIds(): Set<String> =
            fold(mutableSetOf()) { acc, conversation ->
                conversation.lastMessage?.apply {
                    // Collects the sender and every mentioned user of the last message; the set
                    // removes duplicates across conversations.
                    sender?.id?.also { acc.add(it) }
                    acc.addAll(entities.mentions.map { it.id })
                }
                // Instant chat member IDs are added as well, so step 1 of insertConversations can
                // fetch them before members are built.
                conversation.instantChat?.apply {
                    acc.addAll(userIds)
                }
                // fold uses the lambda result as the next accumulator, so the same set must be
                // returned on each step.
                acc
            }

        /**
         * Requests to retrieve conversation keys
         * key -> remote conversation ID and rotation ID, value -> local conversation ID and rotation ID
         */
        suspend fun collateConversationKeyRequest(
            networkConversations: List<Conversation>,
            localConversationIdsByRemoteIds: Map<String, Long>
        ): Map<Pair<String, Long>, Pair<Long, Long>> =
            networkConversations.fold(mutableMapOf()) { acc, conversation ->
                localConversationIdsByRemoteIds[conversation.id]?.also { conversationId ->
                    val cryptoVersion = conversation.lastMessage?.encryptedBody?.toRotationId()
                        ?: conversation.room?.cryptoRotationInfo?.acceptedRotationId
                        ?: conversation.instantChat?.cryptoRotationInfo?.acceptedRotationId
                        ?: 0L

                    // The rotation ID comes from the last message's encrypted body, else the
                    // room's accepted rotation, else the instant chat's, else 0. For example,
                    // conversation "c1" with local ID 7, no last message and room rotation 3 gives
                    // ("c1", 3) mapped to (7, 3). Conversations with no local ID are skipped.
                    acc[conversation.id to cryptoVersion] = conversationId to cryptoVersion
                }
                acc
            }
    }
}
