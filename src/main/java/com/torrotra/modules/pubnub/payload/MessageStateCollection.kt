/*
 * Suspends collecting impl's message-state events, passing each one to a MessageStateCollector
 * built around this collection.
 */
package com.torrotra.modules.pubnub.payload

class MessageStateCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    suspend fun collectEvents() {
        impl.messageStateEvents.collect(MessageStateCollector(this))
    }
}
