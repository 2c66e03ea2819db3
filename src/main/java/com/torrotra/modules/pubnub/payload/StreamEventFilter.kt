/*
 * Keeps the general stream events of an upstream PubNubEvent flow, in order: those typed "stream"
 * that are neither conference events nor one of seven listed kinds. Five of those kinds are the
 * ones the other filters here pass, so such events do not also arrive through this one.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow operator that discards all items except for stream events.
 */
internal class StreamEventFilter(private val upstream: Flow<PubNubEvent>) : Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(Collector(collector, this))
    }

    private class Collector(
        private val downstream: FlowCollector<PubNubEvent>,
        private val outer: StreamEventFilter
    ) : FlowCollector<PubNubEvent> {

        override suspend fun emit(value: PubNubEvent) {
            with(value) {
                // The type match is exact and case-sensitive; because && short-circuits,
                // isConferenceEvent runs only for "stream" events, and LEAVE_ROOM and
                // STREAM_UNHIDDEN are dropped here as well.
                if (type == "stream"
                    && !with(PubNubPayloadHandlerImpl) { isConferenceEvent() }
                    && event != PubNubEvent.Event.CREATE_IM
                    && event != PubNubEvent.Event.DEACTIVATE_IM
                    && event != PubNubEvent.Event.DEACTIVATE_ROOM
                    && event != PubNubEvent.Event.LEAVE_ROOM
                    && event != PubNubEvent.Event.STREAM_HIDDEN
                    && event != PubNubEvent.Event.STREAM_UNHIDDEN
                    && event != PubNubEvent.Event.MESSAGE_SUPPRESSION
                ) {
                    downstream.emit(value)
                }
            }
        }
    }
}
