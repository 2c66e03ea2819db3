/*
 * Converts a WrappedContentKey into a ConversationKey. It maps the conversation id through
 * streamId, stamps the current clock time and unwraps the key with the caller's decrypt function.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.bombe.Bombe
import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.network.domain.WrappedContentKey
import com.torrotra.modules.time.now
import java.time.Clock

suspend fun WrappedContentKey.toConversationKey(
    clock: Clock,
    streamId: Map<String, Long>,
    decrypt: suspend (id: Long) -> Tried<AccountKey, Error>
): ConversationKey = ConversationKey(
    conversationId = streamId.getOrElse(conversationId, { 0 }),
    rotationId = rotationId,
    lastUpdateDatetime = clock.now(),
    wrappedKey = wrappedContentKey,
    unwrappedKey = Bombe.decryptWrappedContentKey(wrappedContentKey, decrypt)
)
