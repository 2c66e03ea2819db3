/*
 * Narrows an upstream PubNubEvent flow to STREAM_UNHIDDEN events, matched on the event enum rather
 * than the type string; matching events keep their upstream order and are passed on as the same
 * objects.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StreamUnhiddenFilter(
    private val upstream : Flow<PubNubEvent>
): Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(object : FlowCollector<PubNubEvent> {
            override suspend fun emit(value: PubNubEvent) {
                // All other events are skipped.
                if (value.event == PubNubEvent.Event.STREAM_UNHIDDEN) {
                    collector.emit(value)
                }
            }
        })
    }
}
