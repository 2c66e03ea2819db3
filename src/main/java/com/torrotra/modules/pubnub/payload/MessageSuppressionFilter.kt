/*
 * Keeps only MESSAGE_SUPPRESSION events from an upstream PubNubEvent flow; each collect call
 * collects the upstream again through a Collector that forwards matching values in order.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow operator that discards all items except for message suppression events.
 */
internal class MessageSuppressionFilter(private val upstream: Flow<PubNubEvent>) : Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(Collector(collector, this))
    }

    private class Collector(
        private val downstream: FlowCollector<PubNubEvent>,
        private val outer: MessageSuppressionFilter
    ) : FlowCollector<PubNubEvent> {

        override suspend fun emit(value: PubNubEvent) {
            // The event's type field is not checked, so a suppression event of any type passes.
            if (value.event == PubNubEvent.Event.MESSAGE_SUPPRESSION) {
                downstream.emit(value)
            }
        }
    }
}
