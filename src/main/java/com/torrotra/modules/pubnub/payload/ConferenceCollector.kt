/*
 * Passes each collected event to impl's conference handler; emit suspends until handle returns, so
 * events are handled in order.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.FlowCollector

class ConferenceCollector(
    private val collection: ConferenceCollection
) : FlowCollector<PubNubEvent> {
    override suspend fun emit(value: PubNubEvent) {
        collection.impl.conferenceHandler.handle(value)
    }
}
