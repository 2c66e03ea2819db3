/*
 * Reacts to a conference event by unhiding the related conversation, when one is named, and then
 * refreshing conference state.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.RefreshConferenceUseCase
import com.torrotra.modules.usecase.UnhideConversationUseCase

class PubNubEventConferenceHandler(
    private val refreshConferenceUseCase: RefreshConferenceUseCase,
    private val unhideConversationUseCase: UnhideConversationUseCase,
) : PubNubEventHandler {

    override suspend fun handle(event: PubNubEvent) {
        Log.i("Handle conference event: ${event.event} for conversation with ID: '${event.conversationId}' and message with ID: '${event.messageId}'")

        // The unhide runs first and is skipped for a null id, while the refresh below runs in
        // every case.
        event.conversationId?.let { unhideConversationUseCase(it) }

        refreshConferenceUseCase()
    }
}
