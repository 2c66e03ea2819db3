/*
 * Turns a batch of network messages into local attribute rows (states, attachments, bodies, custom
 * entities, and entity mentions, tags and URLs) and writes them in one Room transaction. It also
 * clears every attribute of a single message. The public insert resolves each message's local id
 * from messageIdsByMessageSymphonyId and builds each attribute list through the domain converters.
 * It then hands the lists to the second insertMessageAttributes overload, which writes them.
 * Bodies, custom entities and entities need a conversation key, so each of those converters gets a
 * lambda that looks the key up by local conversation id and key version. Suppressed messages add
 * no attachment, body or entity rows, and their local ids are collected so the same transaction
 * deletes what was stored for them earlier.
 */
package com.torrotra.modules.repository

import androidx.room.withTransaction
import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.domain.MessageAttachment
import com.torrotra.modules.domain.MessageBody
import com.torrotra.modules.domain.MessageCustomEntity
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.domain.MessageEntityUrl
import com.torrotra.modules.domain.MessageState
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.domain.Message
import com.torrotra.modules.network.domain.converter.toDomainAttachments
import com.torrotra.modules.network.domain.converter.toDomainMessageBody
import com.torrotra.modules.network.domain.converter.toDomainMessageCustomEntities
import com.torrotra.modules.network.domain.converter.toDomainMessageEntities
import com.torrotra.modules.network.domain.converter.toDomainMessageState
import com.torrotra.modules.network.json.MessageCustomEntitiesJsonConverter
import com.torrotra.modules.network.json.MessageEntitiesJsonConverter
import com.torrotra.modules.repository.local.MessageAttachmentLocalDataSource
import com.torrotra.modules.repository.local.MessageBodyLocalDataSource
import com.torrotra.modules.repository.local.MessageCustomEntityLocalDataSource
import com.torrotra.modules.repository.local.MessageEntityMentionLocalDataSource
import com.torrotra.modules.repository.local.MessageEntityTagLocalDataSource
import com.torrotra.modules.repository.local.MessageEntityUrlLocalDataSource
import com.torrotra.modules.repository.local.MessageStateLocalDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

/**
 * clock is passed to every network-to-domain converter, while currentUserId goes only to the state
 * converter. The local data sources are written only inside symphonyDatabase transactions.
 */
class MessageAttributeRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    private val currentUserId: String,
    private val messageAttachmentLocalDataSource: MessageAttachmentLocalDataSource,
    private val messageBodyLocalDataSource: MessageBodyLocalDataSource,
    private val messageCustomEntityLocalDataSource: MessageCustomEntityLocalDataSource,
    private val messageCustomEntitiesJsonConverter: MessageCustomEntitiesJsonConverter,
    private val messageEntitiesJsonConverter: MessageEntitiesJsonConverter,
    private val messageEntityMentionLocalDataSource: MessageEntityMentionLocalDataSource,
    private val messageEntityTagLocalDataSource: MessageEntityTagLocalDataSource,
    private val messageEntityUrlLocalDataSource: MessageEntityUrlLocalDataSource,
    private val messageStateLocalDataSource: MessageStateLocalDataSource,
    private val symphonyDatabase: SymphonyDatabase
) : MessageAttributeRepository {

    /**
     * Each network message is paired with a nullable string that this class never reads itself;
     * only the state converter receives the whole pair. Messages whose id is missing from
     * messageIdsByMessageSymphonyId are skipped by every list, but their network ids still appear
     * in the log lines.
     */
    override suspend fun insertMessageAttributes(
        messages: List<Pair<Message, String?>>,
        conversationKeys: Map<Pair<Long, Long>, ConversationKey>,
        conversationIdsByConversationSymphonyId: Map<String, Long>,
        messageIdsByMessageSymphonyId: Map<String, Long>,
        userIdsByUserSymphonyId: Map<String, Long>,
    ) {
        // States are built for suppressed messages too, and this path only upserts them and never
        // deletes them.
        val messageStates: List<MessageState> = messages.mapNotNull { message ->
            val messageId = messageIdsByMessageSymphonyId[message.first.id] ?: return@mapNotNull null
            message.toDomainMessageState(clock, currentUserId, messageId)
        }

        // A suppressed message yields an empty list and so adds nothing after flatten. An
        // unsuppressed message with no local id yields null, and mapNotNull drops it. For example,
        // one suppressed message plus one message with three attachments gives three rows.
        val messageAttachments = messages.mapNotNull { (message, _) ->
            val messageId = if (message.isSuppressed == true) {
                emptyList()
            } else {
                messageIdsByMessageSymphonyId[message.id]?.let { messageId ->
                    message.toDomainAttachments(clock, messageId)
                }
            } ?: return@mapNotNull null

            messageId
        }.flatten()

        val messageBodies = getMessageBodies(
            messages,
            messageIdsByMessageSymphonyId,
            conversationKeys,
            conversationIdsByConversationSymphonyId
        )

        val messageCustomEntities = getMessageCustomEntities(
            messages,
            messageIdsByMessageSymphonyId,
            conversationKeys,
            conversationIdsByConversationSymphonyId
        )

        val messageEntities = getMessageEntities(
            messages,
            messageIdsByMessageSymphonyId,
            userIdsByUserSymphonyId,
            conversationKeys,
            conversationIdsByConversationSymphonyId
        )

        // Only the first list of the Tried partition is kept, so messages in the other list
        // contribute no entity rows. turnOver then merges the per-message triples, so
        // [([m1],[],[u1]), ([m2],[t1],[])] becomes ([m1,m2],[t1],[u1]).
        val (messageEntityMentions, messageEntityTags, messageEntityUrls) =
            with(Tried) { messageEntities.partition() }.first.turnOver()

        // These are the local ids of suppressed messages that have a known id. The second overload
        // deletes every stored attachment, body, custom entity and entity for them, which removes
        // rows written by earlier inserts.
        val suppressedMessagesIds = messages.filter { (message, _) ->
            message.isSuppressed == true
        }.mapNotNull { (message, _) ->
            messageIdsByMessageSymphonyId[message.id]
        }.toSet()

        // Holds the network ids of every message, whether found or not, and is used only to label
        // the log lines.
        val insertedMessageIds = messages.map { (message, _) -> message.id }

        insertMessageAttributes(
            insertedMessageIds,
            suppressedMessagesIds,
            messageAttachments,
            messageBodies,
            messageCustomEntities,
            messageStates,
            messageEntityMentions,
            messageEntityTags,
            messageEntityUrls
        )
    }

    /**
     * Removes all seven attribute kinds, states included, for one local message id inside a single
     * transaction. Either every deletion commits or, if one throws, Room rolls them all back. The
     * log line runs only after the commit.
     */
    override suspend fun suppressMessageAttributes(messageId: Long) {
        val messageIds = setOf(messageId)
        symphonyDatabase.withTransaction {
            messageAttachmentLocalDataSource.deleteMessageAttachments(messageIds)
            messageBodyLocalDataSource.deleteMessageBodies(messageIds)
            messageCustomEntityLocalDataSource.deleteMessageCustomEntities(messageIds)
            messageEntityMentionLocalDataSource.deleteMessageEntityMentions(messageIds)
            messageEntityTagLocalDataSource.deleteMessageEntityTags(messageIds)
            messageEntityUrlLocalDataSource.deleteMessageEntityUrls(messageIds)
            messageStateLocalDataSource.deleteMessageStates(messageIds)
        }
        Log.i("Suppressed message attachments, bodies, custom entities, entities and states for messages with IDs: $messageIds")
    }

    /**
     * Suppressed messages and messages without a local id are skipped. Each remaining message
     * yields a Tried of its custom entities, and only the first list of the partition is flattened
     * into the result.
     */
    suspend fun getMessageCustomEntities(
        messages: List<Pair<Message, String?>>,
        messageIds: Map<String, Long>,
        conversationKeys: Map<Pair<Long, Long>, ConversationKey>,
        conversationIds: Map<String, Long>
    ): List<MessageCustomEntity> {
        val messageCustomEntities = messages.mapNotNull { (networkMessage, _) ->
            if (networkMessage.isSuppressed == true) {
                return@mapNotNull null
            }

            messageIds[networkMessage.id]?.let { messageId ->
                networkMessage.toDomainMessageCustomEntities(
                    clock,
                    messageId,
                    messageCustomEntitiesJsonConverter
                ) { version ->
                    with(Tried) {
                        // For a message whose conversationId maps to 7 and a key version of 3,
                        // this looks up conversationKeys[(7, 3)]. toTried is given the
                        // RETRIEVAL_ERROR_CONVERSATION_KEY Error to use when no key is stored for
                        // that pair. toConversationId uses getValue, which throws
                        // NoSuchElementException if the message's conversationId is absent from
                        // conversationIds.
                        conversationKeys[Pair(
                            networkMessage.toConversationId(conversationIds),
                            version
                        )].toTried(Error("Conversation key not found", ErrorCode.RETRIEVAL_ERROR_CONVERSATION_KEY))
                    }
                }
            }
        }

        return with(Tried) { messageCustomEntities.partition() }.first.flatten()
    }

    /**
     * Filters the same way as getMessageCustomEntities, but returns the Tried results
     * unpartitioned so the caller can split them and merge the mention, tag and URL triples
     * itself. userIds is passed through to the entity converter.
     */
    suspend fun getMessageEntities(
        messages: List<Pair<Message, String?>>,
        messageIds: Map<String, Long>,
        userIds: Map<String, Long>,
        conversationKeys: Map<Pair<Long, Long>, ConversationKey>,
        conversationIds: Map<String, Long>
    ): List<Tried<Triple<List<MessageEntityMention>, List<MessageEntityTag>, List<MessageEntityUrl>>, Error>> {
        val messageEntities = messages.mapNotNull { (networkMessage, _) ->
            if (networkMessage.isSuppressed == true) {
                return@mapNotNull null
            }

            messageIds[networkMessage.id]?.let { messageId ->
                networkMessage.toDomainMessageEntities(
                    clock,
                    messageId,
                    userIds,
                    messageEntitiesJsonConverter
                ) { version ->
                    with(Tried) {
                        conversationKeys[Pair(
                            networkMessage.toConversationId(conversationIds),
                            version
                        )].toTried(Error("Conversation key not found", ErrorCode.RETRIEVAL_ERROR_CONVERSATION_KEY))
                    }
                }
            }
        }

        return messageEntities
    }

    suspend fun getMessageBodies(
        messages: List<Pair<Message, String?>>,
        messageIds: Map<String, Long>,
        conversationKeys: Map<Pair<Long, Long>, ConversationKey>,
        conversationIds: Map<String, Long>
    ): List<MessageBody> {
        val messageBodies = messages.mapNotNull { (networkMessage, _) ->
            if (networkMessage.isSuppressed == true) {
                return@mapNotNull null
            }

            val messageId: Long? = messageIds[networkMessage.id]

            messageId?.let {
                networkMessage.toDomainMessageBody(clock, messageId) { version ->
                    with(Tried) {
                        conversationKeys[Pair(
                            networkMessage.toConversationId(conversationIds),
                            version
                        )].toTried(Error("Conversation key not found", ErrorCode.RETRIEVAL_ERROR_CONVERSATION_KEY))
                    }
                }
            }
        }

        return messageBodies
    }

    /**
     * Writes the prepared lists in a fixed order inside one Room transaction: states first, then
     * for each other kind an upsert followed by a delete of the suppressed ids. The suppressed
     * messages' rows were never built, so the deletes only remove rows stored for them earlier. If
     * any call throws, the whole batch rolls back.
     */
    suspend fun insertMessageAttributes(
        insertedMessageIds: List<String>,
        suppressedMessageIds: Set<Long>,
        messageAttachments: List<MessageAttachment>,
        messageBodies: List<MessageBody>,
        messageCustomEntities: List<MessageCustomEntity>,
        messageStates: List<MessageState>,
        mentions: List<MessageEntityMention>,
        tags: List<MessageEntityTag>,
        urls: List<MessageEntityUrl>
    ) {
        symphonyDatabase.withTransaction {
            // States are only upserted here; no delete for suppressedMessageIds follows, unlike
            // the other kinds.
            messageStateLocalDataSource.upsertMessageStates(messageStates)
            Log.i("Upserted ${messageStates.size} message states for messages with IDs: $insertedMessageIds")

            messageAttachmentLocalDataSource.upsertMessageAttachments(messageAttachments)
            Log.i("Upserted ${messageAttachments.size} message attachments for messages with IDs: $insertedMessageIds")
            messageAttachmentLocalDataSource.deleteMessageAttachments(suppressedMessageIds)

            messageBodyLocalDataSource.upsertMessageBodies(messageBodies)
            Log.i("Upserted ${messageBodies.size} message bodies for messages with IDs: $insertedMessageIds")
            messageBodyLocalDataSource.deleteMessageBodies(suppressedMessageIds)

            messageCustomEntityLocalDataSource.upsertMessageCustomEntities(messageCustomEntities)
            Log.i("Upserted ${messageCustomEntities.size} message custom entities for messages with IDs: $insertedMessageIds")
            messageCustomEntityLocalDataSource.deleteMessageCustomEntities(suppressedMessageIds)

            messageEntityMentionLocalDataSource.upsertMessageEntityMentions(mentions)
            Log.i("Upserted ${mentions.size} message entity mentions for messages with IDs: $insertedMessageIds")
            messageEntityMentionLocalDataSource.deleteMessageEntityMentions(suppressedMessageIds)

            messageEntityTagLocalDataSource.upsertMessageEntityTags(tags)
            Log.i("Upserted ${tags.size} message entity tags for messages with IDs: $insertedMessageIds")
            messageEntityTagLocalDataSource.deleteMessageEntityTags(suppressedMessageIds)

            messageEntityUrlLocalDataSource.upsertMessageEntityUrls(urls)
            Log.i("Upserted ${urls.size} message entity urls for messages with IDs: $insertedMessageIds")
            messageEntityUrlLocalDataSource.deleteMessageEntityUrls(suppressedMessageIds)

            // The count is the number of suppressed message ids, not the number of rows deleted.
            Log.i("Suppressed ${suppressedMessageIds.size} message attachments, bodies and entities for messages with IDs: $insertedMessageIds")
        }
    }

    companion object {
        /**
         * Maps a message's network conversation id to the local id that forms the first half of a
         * conversation-key lookup pair.
         */
        private fun Message.toConversationId(conversationIds: Map<String, Long>): Long =
            conversationIds.getValue(conversationId)

        // Merges the per-message (mentions, tags, urls) triples into one triple of flat lists.
        private fun <A, B, C> List<Triple<List<A>, List<B>, List<C>>>.turnOver(): Triple<List<A>, List<B>, List<C>> =
            Triple(map { it.first }.flatten(), map { it.second }.flatten(), map { it.third }.flatten())
    }

}
