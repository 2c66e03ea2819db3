/*
 * Passes on only STREAM_HIDDEN events from an upstream PubNubEvent flow, in upstream order;
 * collect wraps the caller's collector in a Collector that forwards matches.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow operator that allowed StreamHidden events
 */
internal class StreamHiddenFilter(private val upstream: Flow<PubNubEvent>) : Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(Collector(collector, this))
    }

    private class Collector(
        private val downstream: FlowCollector<PubNubEvent>,
        private val outer: StreamHiddenFilter
    ) : FlowCollector<PubNubEvent> {

        override suspend fun emit(value: PubNubEvent) {
            // STREAM_UNHIDDEN events are dropped here, and StreamEventFilter drops them too.
            if (value.event == PubNubEvent.Event.STREAM_HIDDEN) {
                downstream.emit(value)
            }
        }
    }
}
