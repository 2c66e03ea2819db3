/*
 * Builds a domain delivery state for a network message paired with its raw state string, but only
 * when the message's sender is the logged-in user.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.network.domain.Message
import com.torrotra.modules.time.now
import java.time.Clock

/**
 * Returns null if the message wasn't sent from the user logged in.
 */
internal fun Pair<Message, String?>.toDomainMessageState(clock: Clock, currentUserId: String, messageId: Long) =
        if (first.sender?.id == currentUserId) {
            // The state is wrapped in a Tried, so an unrecognised string still produces a
            // MessageState, holding a logged UNKNOWN_MESSAGE_STATE failure rather than null.
            com.torrotra.modules.domain.MessageState(
                    messageId,
                    now(clock),
                    when (second) {
                        // A missing state string is read as SENT, the same as the explicit value.
                        MessageState.SENT, null -> Tried.Success(com.torrotra.modules.domain.MessageState.State.SENT)
                        MessageState.DELIVERED_TO_ALL -> Tried.Success(com.torrotra.modules.domain.MessageState.State.DELIVERED)
                        MessageState.READ_BY_ALL -> Tried.Success(com.torrotra.modules.domain.MessageState.State.READ)
                        else -> Error.logError(Tried.Failure(Error("Unknown message state: $second", ErrorCode.UNKNOWN_MESSAGE_STATE)))
                    }
            )
        } else {
            null
        }
