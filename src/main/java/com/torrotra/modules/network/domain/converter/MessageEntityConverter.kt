/*
 * Turns a network message's encrypted entity payload into domain mention, tag and URL entities.
 * The payload is first decrypted through Bombe with a caller-supplied key lookup, then
 * deserialized by the JSON converter, then mapped into three lists, each entity stamped with the
 * clock's current time. The stages are chained with flatMap on Tried, so a failure at any stage
 * skips the later ones and is returned as it stands. An absent payload gives null instead of a
 * Tried.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.bombe.Bombe
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.domain.MessageEntityRange
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.domain.MessageEntityUrl
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.domain.Tried.Companion.flatMap
import com.torrotra.modules.domain.UserEmbedded
import com.torrotra.modules.network.domain.Message
import com.torrotra.modules.network.json.MessageEntitiesJsonConverter
import java.io.IOException
import java.time.Clock
import java.time.OffsetDateTime

/**
 * Decrypts [Message.encryptedEntities] if set. Returns null if [Message.encryptedEntities] is not set.
 */
internal suspend fun Message.toDecryptedEntities(keyDecryptor: suspend (Long) -> Tried<ConversationKey, Error>) =
        encryptedEntities?.let {
            // Bombe handles the decryption and any failure of the key lookup, and its Tried result
            // is what the later flatMap steps receive.
            Bombe.decryptContent(it, keyDecryptor)
        }

/**
 * Converts a [Message] into domain entities if [Message.encryptedEntities] is set, by decrypting the encrypted string and deserializing it.
 * Return null if [Message.encryptedEntities] is not set.
 */
internal suspend fun Message.toDomainMessageEntities(
        clock: Clock,
        messageId: Long,
        userIds: Map<String, Long>,
        messageEntitiesConverter: MessageEntitiesJsonConverter,
        keyDecryptor: suspend (Long) -> Tried<ConversationKey, Error>
): Tried<Triple<List<MessageEntityMention>, List<MessageEntityTag>, List<MessageEntityUrl>>, Error>? =
        toDecryptedEntities(keyDecryptor)
                ?.flatMap { encryptedEntities ->
                    try {
                        // A null from the converter is not treated as an empty set of entities: it
                        // becomes a logged failure with MESSAGE_ENTITIES_NULL_DESERIALIZATION.
                        val messageEntities = messageEntitiesConverter.convert(encryptedEntities)?.let {
                            Tried.Success(it)
                        }
                                ?: Error.logError(Tried.Failure(Error("Got a null value after deserializing message entities for message with ID: $id", ErrorCode.MESSAGE_ENTITIES_NULL_DESERIALIZATION)))
                        messageEntities
                    } catch (exception: IOException) {
                        // Only IOException is caught here and turned into a logged
                        // MESSAGE_ENTITIES_FAILED_DESERIALIZATION failure, so any other exception
                        // propagates out of this suspend function.
                        Error.logError(Tried.Failure(Error("Exception raised while deserializing message entities for message with ID: $id", ErrorCode.MESSAGE_ENTITIES_FAILED_DESERIALIZATION)))
                    }
                }
                ?.flatMap { messageEntities ->
                    // Mentions whose user isn't found in userIds are skipped.
                    @Suppress("ComplexRedundantLet")
                    Tried.Success(Triple(messageEntities.mentions.mapNotNull {
                        // The lookup key is the mention's network id string, and the resolved Long
                        // becomes the embedded user's id, with the network id and pretty name kept
                        // alongside it.
                        userIds[it.id]?.let { userId ->
                            MessageEntityMention(
                                    messageId,
                                    OffsetDateTime.now(clock),
                                    MessageEntityRange(it.start, it.end),
                                    UserEmbedded(userId, it.id, it.prettyName)
                            )
                        }
                    }, messageEntities.tags.map {
                        // Each entity calls OffsetDateTime.now(clock) on its own, so timestamps
                        // within one conversion can differ slightly unless the clock is fixed.
                        MessageEntityTag(
                                messageId,
                                OffsetDateTime.now(clock),
                                MessageEntityRange(it.start, it.end),
                                it.text
                        )
                    }, messageEntities.urls.map {
                        MessageEntityUrl(
                                messageId,
                                OffsetDateTime.now(clock),
                                MessageEntityRange(it.start, it.end),
                                it.text
                        )
                    }))
                }
