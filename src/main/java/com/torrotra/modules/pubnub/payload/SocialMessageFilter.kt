/*
 * Narrows an upstream PubNubEvent flow to events whose type is socialmessage; each match is
 * emitted from inside the upstream emit, which does not return until downstream finishes with it.
 */
package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.pubnub.PubNubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SocialMessageFilter(
    private val upstream : Flow<PubNubEvent>
): Flow<PubNubEvent> {

    override suspend fun collect(collector: FlowCollector<PubNubEvent>) {
        upstream.collect(object : FlowCollector<PubNubEvent> {
            override suspend fun emit(value: PubNubEvent) {
                // Case-sensitive: "SocialMessage" does not match.
                if (value.type == "socialmessage") {
                    collector.emit(value)
                }
            }
        })
    }
}
