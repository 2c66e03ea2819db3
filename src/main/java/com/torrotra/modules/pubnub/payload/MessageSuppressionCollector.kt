/*
 * Forwards each message-suppression event to impl's messageSuppressionHandler, which the collector
 * reaches through its collection's impl field.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class MessageSuppressionCollector(
    private val collection: MessageSuppressionCollection
) : FlowCollector<PubNubEvent> {
    override suspend fun emit(value: PubNubEvent) {
        collection.impl.messageSuppressionHandler.handle(value)
    }
}
