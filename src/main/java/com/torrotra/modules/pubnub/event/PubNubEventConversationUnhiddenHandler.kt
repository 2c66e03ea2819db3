/*
 * Handles a conversation-unhidden event by passing its conversation ID to the use case that marks
 * the conversation as unhidden. An event without an ID only produces a warning.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.MarkConversationAsUnhiddenUseCase

class PubNubEventConversationUnhiddenHandler constructor(
    private val markConversationAsUnhiddenUseCase: MarkConversationAsUnhiddenUseCase
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        // The ID is logged before the null check, so a missing ID shows up as 'null' in this
        // message.
        Log.i("Handle conversation unhidden event for conversation with ID: '${event.conversationId}'")
        when (val conversationId = event.conversationId) {
            null -> Log.w("Received conversation unhidden event without a conversation ID.")
            else -> markConversationAsUnhiddenUseCase.invoke(conversationId)
        }
    }
}
