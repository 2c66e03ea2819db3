/*
 * Passes through only upstream PubNubEvents whose type string is OBJECT_STATUS, emitting them in
 * upstream order from inside the upstream's own collection.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObjectStatusFilter(
    private val upstream : Flow<PubNubEvent>
): Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(object : FlowCollector<PubNubEvent> {
            override suspend fun emit(value: PubNubEvent) {
                // String equality is case-sensitive, so a type of "object_status" is dropped.
                if (value.type == "OBJECT_STATUS") {
                    collector.emit(value)
                }
            }
        })
    }
}
