/*
 * Reacts to a message event in a conversation. Unless the event is a read receipt, it unhides the
 * conversation. It then refreshes that conversation's last messages and finally marks the
 * conversation mentioned or read, depending on the event kind.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.MarkConversationAsMentionedUseCase
import com.torrotra.modules.usecase.MarkConversationAsReadUseCase
import com.torrotra.modules.usecase.RefreshLastMessagesUseCase
import com.torrotra.modules.usecase.UnhideConversationUseCase

class PubNubEventMessageHandler constructor(
    private val markConversationAsMentionedUseCase: MarkConversationAsMentionedUseCase,
    private val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    private val refreshLastMessagesUseCase: RefreshLastMessagesUseCase,
    private val unhideConversationUseCase: UnhideConversationUseCase
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle message event for conversation with ID: '${event.conversationId}' and message with ID: '${event.messageId}'")

        // Events with no conversation ID return here after the info log, with no warning.
        val conversationId = event.conversationId ?: return

        // STREAM_READ skips unhiding, so a hidden conversation stays hidden when it is only read.
        if (event.event != PubNubEvent.Event.STREAM_READ) {
            unhideConversationUseCase(conversationId)
        }

        // messageId is passed as received and may be null.
        refreshLastMessagesUseCase(conversationId, event.messageId)

        // Only MENTION and STREAM_READ change state further; other event kinds end after the
        // refresh.
        when (event.event) {
            PubNubEvent.Event.MENTION -> {
                markConversationAsMentionedUseCase(conversationId)
            }
            PubNubEvent.Event.STREAM_READ -> {
                markConversationAsReadUseCase(conversationId)
            }
            else -> { }
        }
    }
}
