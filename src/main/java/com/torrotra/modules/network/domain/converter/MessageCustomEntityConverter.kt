/*
 * Turns a network message's encrypted custom entities into domain MessageCustomEntity records. The
 * data is decrypted through Bombe with the supplied key provider and deserialized by the given
 * JSON converter. Each entry is then mapped to the message id, the clock's time, a typed kind and
 * its range. Failures at each stage travel as logged Tried failures. A message without encrypted
 * custom entities yields null.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.bombe.Bombe
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.Error.Companion.logError
import com.torrotra.modules.domain.ErrorCode.MESSAGE_CUSTOM_ENTITIES_FAILED_DESERIALIZATION
import com.torrotra.modules.domain.ErrorCode.MESSAGE_CUSTOM_ENTITIES_NULL_DESERIALIZATION
import com.torrotra.modules.domain.ErrorCode.UNKNOWN_MESSAGE_CUSTOM_ENTITY_TYPE
import com.torrotra.modules.domain.MessageCustomEntity
import com.torrotra.modules.domain.MessageEntityRange
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.domain.Tried.Companion.flatMap
import com.torrotra.modules.domain.Tried.Companion.map
import com.torrotra.modules.network.domain.Message
import com.torrotra.modules.network.json.MessageCustomEntitiesJsonConverter
import java.io.IOException
import java.time.Clock
import java.time.OffsetDateTime

/**
 * Null only when the message has no encrypted custom entities; a decryption error comes back as a
 * Failure instead.
 */
suspend fun Message.toDecryptedCustomEntities(
    keyProvider: suspend (Long) -> Tried<ConversationKey, Error>
): Tried<String, Error>? =
    this.encryptedCustomEntities?.let { Bombe.decryptContent(it, keyProvider) }

suspend fun Message.toDomainMessageCustomEntities(
    clock: Clock,
    messageId: Long,
    converter: MessageCustomEntitiesJsonConverter,
    keyProvider: suspend (Long) -> Tried<ConversationKey, Error>
): Tried<List<MessageCustomEntity>, Error>? {
    // map runs only on successful decryption, and its lambda returns a Tried, so the result nests
    // one Tried in another; the flatMap below collapses that nesting.
    val deserializedMessageCustomEntities = toDecryptedCustomEntities(keyProvider)?.map { json ->
        try {
            // A null from the converter becomes a logged failure rather than an empty list.
            converter.convert(json)?.let {
                Tried.Success(it)
            } ?: Tried.Failure(
                Error(
                    "Got a null value after deserializing message custom entities for message " +
                        "with ID: ${this.id}",
                    MESSAGE_CUSTOM_ENTITIES_NULL_DESERIALIZATION
                )
            ).logError()
        } catch (exception: IOException) {
            // Only IOException is turned into a failure here; other exceptions propagate.
            Tried.Failure(
                Error(
                    "Exception raised while deserializing message custom entities for message " +
                        "with ID: ${this.id}",
                    MESSAGE_CUSTOM_ENTITIES_FAILED_DESERIALIZATION
                )
            ).logError()
        }
    }

    return deserializedMessageCustomEntities?.flatMap { networkEntities ->
        networkEntities.map { networkCustomMessageEntities ->
            networkCustomMessageEntities.map {
                // Every entity gets the same messageId, and the time is read from the clock
                // separately for each entity.
                MessageCustomEntity(
                    messageId = messageId,
                    lastUpdateDatetime = OffsetDateTime.now(clock),
                    type = when (val type = it.type) {
                        // Only the REPLY constant maps to a known type. Any other type keeps the
                        // entity but gives it a logged Failure as its type, so one unknown entry
                        // doesn't fail the whole list.
                        MessageCustomEntityType.REPLY ->
                            Tried.Success(MessageCustomEntity.Type.REPLY)
                        else ->
                            Tried.Failure(
                                Error(
                                    "Unknown message custom entity type: $type",
                                    UNKNOWN_MESSAGE_CUSTOM_ENTITY_TYPE
                                )
                            ).logError()
                    },
                    range = MessageEntityRange(
                        start = it.start,
                        end = it.end
                    )
                )
            }
        }
    }
}
