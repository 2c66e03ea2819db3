/*
 * Collects impl's conference event flow, handing each event to a ConferenceCollector built around
 * this collection.
 */
package com.torrotra.modules.pubnub.payload

class ConferenceCollection(
    @PublishedApi
    internal val impl: PubNubPayloadHandlerImpl
) {
    suspend fun collectEvents() {
        impl.conferenceEvents.collect(ConferenceCollector(this))
    }
}
