/*
 * Suspends while collecting impl's conversation-left events, routing each one through a
 * ConversationLeftCollector bound to this collection.
 */
package com.torrotra.modules.pubnub.payload

class ConversationLeftCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    suspend fun collectEvents() {
        impl.conversationLeftEvents.collect(ConversationLeftCollector(this))
    }
}
