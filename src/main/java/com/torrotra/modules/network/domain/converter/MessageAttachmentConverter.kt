/*
 * Converts each attachment of a network message into a domain MessageAttachment linked to the
 * given local message id, keeping the list order.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.domain.MessageAttachment
import com.torrotra.modules.network.domain.Message as NetworkMessage
import com.torrotra.modules.time.now
import java.time.Clock

fun NetworkMessage.toDomainAttachments(clock: Clock, messageId: Long) : List<MessageAttachment> {
    // Only the large image URL is kept, and it is null without an image; clock.now() is read once
    // per attachment.
    return attachments.map {
        MessageAttachment(
            remoteId = it.id,
            messageId = messageId,
            lastUpdateDatetime = clock.now(),
            name = it.name,
            contentType = it.contentType,
            imageUrl = it.image?.large,
            width = it.width,
            height = it.height,
            sizeInBytes = it.sizeInBytes
        )
    }
}
