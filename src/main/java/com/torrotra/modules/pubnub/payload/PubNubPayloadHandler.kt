package com.torrotra.modules.pubnub.payload

/**
 * Handles one PubNub message payload. PubNubService offers each payload to its handlers in turn
 * until one returns true.
 */
interface PubNubPayloadHandler {
    fun handle(payload: Map<String, Any?>): Boolean
}
