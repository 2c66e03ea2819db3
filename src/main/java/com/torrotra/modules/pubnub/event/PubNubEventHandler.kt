/*
 * Contract shared by the PubNub event handlers; handle is a suspending call.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.pubnub.PubNubEvent

interface PubNubEventHandler {
    suspend fun handle(event: PubNubEvent)
}
