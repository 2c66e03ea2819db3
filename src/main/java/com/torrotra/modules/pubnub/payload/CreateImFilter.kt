/*
 * Passes on only CREATE_IM events from an upstream PubNubEvent flow, keeping their order; each
 * collect call collects the upstream anew through a Collector that checks every value.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow operator that allows return CreateIm events only
 */
internal class CreateImFilter(private val upstream: Flow<PubNubEvent>) : Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(Collector(collector, this))
    }

    private class Collector(
        private val downstream: FlowCollector<PubNubEvent>,
        private val outer: CreateImFilter
    ) : FlowCollector<PubNubEvent> {

        override suspend fun emit(value: PubNubEvent) {
            // Any other event is dropped without suspending, so the upstream goes straight on to
            // its next value.
            if (value.event == PubNubEvent.Event.CREATE_IM) {
                downstream.emit(value)
            }
        }
    }
}
