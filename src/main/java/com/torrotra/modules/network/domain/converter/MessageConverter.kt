package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.bombe.Bombe
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.Error.Companion.logError
import com.torrotra.modules.domain.ErrorCode.UNKNOWN_MESSAGE_TYPE
import com.torrotra.modules.domain.Message.Type
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.domain.UserEmbedded
import com.torrotra.modules.network.domain.Message
import com.torrotra.modules.time.now
import com.torrotra.modules.time.toOffsetDateTime
import java.time.Clock

/**
 * Conversion never throws on the type: MAESTRO maps to MAESTRO, SOCIAL and SOCIALMESSAGE both map
 * to SOCIAL, and any other value becomes a logged Failure. A missing sender gives an empty id and
 * name, and a null suppression flag counts as false.
 */
fun Message.toDomainMessage(
    clock: Clock,
    roomWrapperType: Long,
    conversationId: Long,
    userId: Long
): com.torrotra.modules.domain.Message =
    com.torrotra.modules.domain.Message(
        id = roomWrapperType,
        remoteId = this.id,
        lastUpdateDatetime = clock.now(),
        conversationId = conversationId,
        ingestionDatetime = this.ingestionTimestamp.toOffsetDateTime(),
        sender = UserEmbedded(userId, this.sender?.id ?: "", this.sender?.prettyName ?: ""),
        type = when (this.type) {
            "MAESTRO" -> Tried.Success(Type.MAESTRO)
            "SOCIAL",
            "SOCIALMESSAGE" -> Tried.Success(Type.SOCIAL)
            else ->
                Tried.Failure(Error("Unknown message type: ${this.type}", UNKNOWN_MESSAGE_TYPE))
                    .logError()
        },
        isSuppressed = this.isSuppressed ?: false
    )

fun Iterable<Message>.toDomainMessages(
    clock: Clock,
    messageIds: Map<String, Long>,
    conversationIds: Map<String, Long>,
    userIds: Map<String, Long>
): List<com.torrotra.modules.domain.Message> =
    mapNotNull {
        // A message whose conversation or sender has no local id is dropped, not converted.
        val conversationId =
            conversationIds[it.conversationId]
                ?: return@mapNotNull null
        val userId =
            userIds[it.sender?.id]
                ?: return@mapNotNull null

        // A message absent from messageIds is still kept, with 0 as its id.
        val messageId = messageIds[it.id] ?: 0L

        it.toDomainMessage(
            clock = clock,
            roomWrapperType = messageId,
            conversationId = conversationId,
            userId = userId
        )
    }

suspend fun String.toRotationId(): Long =
    Bombe.getEncryptionRotationIdDefaulted(this)
