/*
 * On a conversation-created event, reloads the full conversation list. The event's id is only
 * logged, so a null id still triggers the refresh.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.RefreshAllConversationUseCase

class PubNubEventConversationCreatedHandler(
    private val refreshAllConversationUseCase: RefreshAllConversationUseCase
) : PubNubEventHandler {
    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle conversation created event for conversation with ID: '${event.conversationId}'")
        refreshAllConversationUseCase()
    }
}
