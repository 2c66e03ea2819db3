package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventFilter5(
        private val upstream : Flow<PubNubEvent>
    ): Flow<PubNubEvent> {

    /**
     * Each collect starts a new upstream collection; EventFilter5Collector decides what passes.
     */
    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(
            EventFilter5Collector(collector,
                this
            ))}}
