/*
 * Passes each collected event to the conversation handler reached through the collection's impl,
 * suspending until handle returns.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class ConversationCollector(
    private val collection: ConversationCollection
) : FlowCollector<PubNubEvent> {
    override suspend fun emit(value: PubNubEvent) {
        collection.impl.conversationHandler.handle(value)
    }
}
