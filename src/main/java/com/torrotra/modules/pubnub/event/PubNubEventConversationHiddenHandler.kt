/*
 * Marks the conversation named by a hidden event as hidden. An event without a conversation id is
 * logged as a warning and otherwise ignored.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.MarkConversationAsHiddenUseCase

class PubNubEventConversationHiddenHandler(
    private val markConversationAsHiddenUseCase: MarkConversationAsHiddenUseCase
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle conversation hidden event for conversation with ID: '${event.conversationId}'")

        // The local copy lets the compiler smart-cast the nullable id before the call.
        val conversationId = event.conversationId
        if (conversationId != null) {
            markConversationAsHiddenUseCase(conversationId)
        } else {
            Log.w("Received conversation hidden event without a conversation ID.")
        }
    }
}
