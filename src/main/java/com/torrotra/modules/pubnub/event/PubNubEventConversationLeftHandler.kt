/*
 * Turns a conversation-left event into a call to the leave-conversation use case with the event's
 * conversation ID. An event without an ID is only logged as a warning.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.LeaveConversationUseCase

class PubNubEventConversationLeftHandler constructor(
    private val leaveConversationUseCase: LeaveConversationUseCase
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle conversation left event for conversation with ID: '${event.conversationId}'")
        // Binding the ID in the when subject smart-casts it to non-null for the use case call.
        when (val conversationId = event.conversationId) {
            null -> Log.w("Received conversation left event without a conversation ID.")
            else -> leaveConversationUseCase.invoke(conversationId)
        }
    }
}
