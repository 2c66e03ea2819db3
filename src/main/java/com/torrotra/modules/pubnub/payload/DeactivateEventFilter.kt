/*
 * Passes on only DEACTIVATE_IM and DEACTIVATE_ROOM events from an upstream PubNubEvent flow, in
 * upstream order; collect wraps the caller's collector in a Collector that tests each value as it
 * arrives.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow operator that allowed IM and room deactivate events
 */
internal class DeactivateEventFilter(private val upstream: Flow<PubNubEvent>) : Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(Collector(collector, this))
    }

    private class Collector(
        private val downstream: FlowCollector<PubNubEvent>,
        private val outer: DeactivateEventFilter
    ) : FlowCollector<PubNubEvent> {

        override suspend fun emit(value: PubNubEvent) {
            with(value) {
                if (event == PubNubEvent.Event.DEACTIVATE_IM || event == PubNubEvent.Event.DEACTIVATE_ROOM) {
                    // Emit suspends until the downstream handles the event, holding back the
                    // upstream; an exception thrown downstream ends the whole collection.
                    downstream.emit(value)
                }
            }
        }
    }
}
