/*
 * Collects impl's message event flow, routing each event through a MessageCollector bound to this
 * collection.
 */
package com.torrotra.modules.pubnub.payload

class MessageCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    suspend fun collectEvents() {
        impl.messageEvents.collect(MessageCollector(this))
    }
}
