package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class ConversationUnhiddenCollector(
    private val block: ConversationUnhiddenCollection
) : FlowCollector<PubNubEvent> {
    /**
     * Events reach the handler one at a time; a throw ends collection.
     */
    override suspend fun emit(value: PubNubEvent) {
        block.impl.conversationUnhiddenHandler.handle(value)
    }
}
