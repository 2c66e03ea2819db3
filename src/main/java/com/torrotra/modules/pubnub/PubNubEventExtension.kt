/*
 * Unwraps the nested data entry of an incoming message map into a PubNubEvent. When that entry is
 * absent or is not a map, it logs a warning and returns null.
 */
package com.torrotra.modules.pubnub

import com.torrotra.modules.logging.Log

fun Map<String, Any?>.toPubNubEvent(): PubNubEvent? {
    return when (val payload = get("data")) {
        null -> {
            Log.w("Received PubNub event without data.")
            null
        }
        is Map<*, *> -> {
            @Suppress("UNCHECKED_CAST")
            PubNubEvent.from(payload as Map<String, Any>)
        }
        else -> {
            Log.w("Received PubNub event with ill-formatted data.")
            null
        }
    }
}
