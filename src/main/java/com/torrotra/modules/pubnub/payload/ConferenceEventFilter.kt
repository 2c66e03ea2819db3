package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConferenceEventFilter(
        private val upstream : Flow<PubNubEvent>
    ): Flow<PubNubEvent> {

    /**
     * Each collect starts a new upstream collection; ConferenceEventFilterCollector decides what passes.
     */
    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(
            ConferenceEventFilterCollector(collector,
                this
            ))}}
