package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class MessageSuppressionCollector(
    private val block: MessageSuppressionCollection
) : FlowCollector<PubNubEvent> {
    /**
     * Each event is handled before the next is received.
     */
    override suspend fun emit(value: PubNubEvent) {
        block.impl.messageSuppressionHandler.handle(value)
    }
}
