/*
 * Hands each message-state event to impl's messageStateHandler; the next event waits until this
 * handle call returns.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class MessageStateCollector(
    private val collection: MessageStateCollection
) : FlowCollector<PubNubEvent> {
    override suspend fun emit(value: PubNubEvent) {
        collection.impl.messageStateHandler.handle(value)
    }
}
