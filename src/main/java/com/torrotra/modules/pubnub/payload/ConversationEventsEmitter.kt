package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationEventsEmitter(
    private val collector: ConversationEventsCollector
) : FlowCollector<PubNubEvent> {

    override suspend fun emit(value: PubNubEvent) {
        collector.handler.conversationHandler.handle(value)
    }
}
