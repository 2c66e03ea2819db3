/*
 * Forwards each conversation-created event from the handler's flow to its conversation-created
 * handler, one at a time.
 */
package com.torrotra.modules.pubnub.payload

import kotlinx.coroutines.flow.collect

internal class ConversationCreatedEventsCollector(
    private val handler: PubNubPayloadHandlerImpl
) {

    suspend fun collectEvents() {
        handler.conversationCreatedEvents.collect { event ->
            handler.conversationCreatedHandler.handle(event)
        }
    }
}
