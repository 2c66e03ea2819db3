/*
 * Handles a general conversation event by logging its type and ids, then refreshing the top
 * conversation. No event data is passed to the use case.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.RefreshTopConversationUseCase

class PubNubEventConversationHandler(
    private val refreshTopConversationUseCase: RefreshTopConversationUseCase,
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle conversation event: ${event.event} for conversation with ID: '${event.conversationId}' and message with ID: '${event.messageId}'")
        refreshTopConversationUseCase()
    }
}
