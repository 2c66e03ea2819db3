/*
 * Builds a domain MessageBody from a network Message, keeping the encrypted body alongside its
 * Bombe decryption and stamping the clock's current time.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.bombe.Bombe
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.MessageBody
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.network.domain.Message
import com.torrotra.modules.time.now
import java.time.Clock

suspend fun Message.toDomainMessageBody(
    clock: Clock,
    messageId: Long,
    keyProvider: suspend (Long) -> Tried<ConversationKey, Error>
): MessageBody? {
    val encryptedBody = this.encryptedBody

    // Decryption failure doesn't block creation: decryptContent's Tried result is stored as
    // decryptedBody whether it succeeds or fails.
    return if (encryptedBody != null) {
        MessageBody(
            messageId = messageId,
            lastUpdateDatetime = clock.now(),
            encryptedBody = encryptedBody,
            decryptedBody = Bombe.decryptContent(encryptedBody, keyProvider)
        )
    } else {
        // Without an encrypted body there is no MessageBody at all.
        null
    }
}
