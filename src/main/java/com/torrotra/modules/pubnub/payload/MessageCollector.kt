/*
 * Forwards each message event to impl's messageHandler, reached through the owning
 * MessageCollection.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class MessageCollector(
    private val collection: MessageCollection
) : FlowCollector<PubNubEvent> {

    override suspend fun emit(value: PubNubEvent) {
        collection.impl.messageHandler.handle(value)
    }
}
