/*
 * Exposes a single factory for the PubNub payload handler.
 */
package com.torrotra.modules.pubnub.di

import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler

interface PubNubHandlerDependencies {

    fun pubNubPayloadHandler(): PubNubPayloadHandler
}
