/*
 * Hands each conversation-left event to impl's conversationLeftHandler; the collector holds no
 * state beyond its collection reference.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class ConversationLeftCollector(
    private val collection: ConversationLeftCollection
) : FlowCollector<PubNubEvent> {
    override suspend fun emit(value: PubNubEvent) {
        collection.impl.conversationLeftHandler.handle(value)
    }
}
