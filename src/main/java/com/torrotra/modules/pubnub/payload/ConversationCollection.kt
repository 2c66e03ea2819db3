package com.torrotra.modules.pubnub.payload

class ConversationCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    /**
     * Hands every conversation event to the conversation handler until collection is cancelled.
     */
    suspend fun collectEvents() {
        impl.conversationEvents.collect(ConversationCollector(this))
    }
}
