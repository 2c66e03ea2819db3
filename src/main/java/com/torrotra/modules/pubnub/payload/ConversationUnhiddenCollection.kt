/*
 * Collects impl's conversation-unhidden event flow, passing every event to a
 * ConversationUnhiddenCollector; returns when that flow completes or throws.
 */
package com.torrotra.modules.pubnub.payload

class ConversationUnhiddenCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    suspend fun collectEvents() {
        impl.conversationUnhiddenEvents.collect(ConversationUnhiddenCollector(this))
    }
}
