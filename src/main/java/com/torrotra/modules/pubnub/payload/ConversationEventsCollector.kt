/*
 * Collects the handler's conversation events with a ConversationEventsEmitter built around this
 * collector and its handler.
 */
package com.torrotra.modules.pubnub.payload

internal class ConversationEventsCollector(
    internal val handler: PubNubPayloadHandlerImpl
) {

    suspend fun collectEvents() {
        handler.conversationEvents.collect(ConversationEventsEmitter(this))
    }
}
