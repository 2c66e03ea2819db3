package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandlerImpl.Companion.isConferenceEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the conference events of [ConferenceEventFilter]: screen-sharing events of type "stream".
 */
class ConferenceEventFilterCollector(
    private val downstream: FlowCollector<PubNubEvent>,
    private val outer: ConferenceEventFilter
) : FlowCollector<PubNubEvent> {

    override suspend fun emit(value: PubNubEvent) {
        if (value.type == PubNubEvent.TYPE_STREAM && value.isConferenceEvent()) {
            downstream.emit(value)
        }
    }
}
