/*
 * Deactivates the conversation named by a deactivation event. When the event carries no
 * conversation id, it only logs a warning.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.DeactivateConversationUseCase

class PubNubEventConversationDeactivatedHandler(
    private val deactivateConversationUseCase: DeactivateConversationUseCase,
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle conversation deactivated event for conversation with ID: '${event.conversationId}'")

        // Copying the id into a local lets the null check smart-cast it to String for the call.
        val conversationId = event.conversationId
        if (conversationId != null) {
            deactivateConversationUseCase(conversationId)
        } else {
            Log.w("Received conversation deactivated event without a conversation ID.")
        }
    }
}
