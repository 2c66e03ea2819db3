/*
 * Forwards each conversation-unhidden event to impl's handler; an exception from handle propagates
 * out of emit and ends the collection.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class ConversationUnhiddenCollector(
    private val collection: ConversationUnhiddenCollection
) : FlowCollector<PubNubEvent> {
    override suspend fun emit(value: PubNubEvent) {
        collection.impl.conversationUnhiddenHandler.handle(value)
    }
}
