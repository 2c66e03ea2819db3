/*
 * Forwards each conversation-deactivated event from the handler's flow to its deactivation
 * handler, one at a time, in emission order.
 */
package com.torrotra.modules.pubnub.payload

import kotlinx.coroutines.flow.collect

internal class ConversationDeactivatedEventsCollector(
    private val handler: PubNubPayloadHandlerImpl
) {

    suspend fun collectEvents() {
        handler.conversationDeactivatedEvents.collect { event ->
            handler.conversationDeactivatedHandler.handle(event)
        }
    }
}
