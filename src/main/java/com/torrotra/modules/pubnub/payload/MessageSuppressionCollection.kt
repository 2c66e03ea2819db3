/*
 * Collects impl's message-suppression event flow, handing each event to a
 * MessageSuppressionCollector for this collection.
 */
package com.torrotra.modules.pubnub.payload

class MessageSuppressionCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    suspend fun collectEvents() {
        impl.messageSuppressionEvents.collect(MessageSuppressionCollector(this))
    }
}
