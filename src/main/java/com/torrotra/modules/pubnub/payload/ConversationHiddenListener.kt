/*
 * Collects conversationHiddenEvents and passes each payload, one at a time, to
 * conversationHiddenHandler.
 */
package com.torrotra.modules.pubnub.payload

class ConversationHiddenListener(private val impl : PubNubPayloadHandlerImpl) {
    suspend fun run() {
        impl.conversationHiddenEvents.collect { payload ->
            impl.conversationHiddenHandler.handle(payload)
        }
    }
}
