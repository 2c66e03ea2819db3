/*
 * Applies a message state event to one message, using the status string in the event's data map.
 * APPROVED marks the message delivered and REJECTED marks it rejected. The status is checked
 * before the message ID. A missing status, a missing ID or any other status value only logs a
 * warning, and no use case runs.
 */
package com.torrotra.modules.pubnub.event

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.usecase.MarkMessageAsDeliveredUseCase
import com.torrotra.modules.usecase.MarkMessageAsRejectedUseCase

class PubNubEventMessageStateHandler constructor(
    private val markMessageAsDeliveredUseCase: MarkMessageAsDeliveredUseCase,
    private val markMessageAsRejectedUseCase: MarkMessageAsRejectedUseCase
) : PubNubEventHandler {

    /**
     * Data key and the two accepted status values. Matching is exact and case-sensitive, so a
     * status of "approved" falls into the unexpected branch.
     */
    companion object {
        private const val MESSAGE_STATE_PUBNUB_EVENT_STATUS_DATA_KEY = "status"
        private const val MESSAGE_STATE_PUBNUB_EVENT_STATUS_VALUE_APPROVED = "APPROVED"
        private const val MESSAGE_STATE_PUBNUB_EVENT_STATUS_VALUE_REJECTED = "REJECTED"
    }

    override suspend fun handle(event: PubNubEvent) {
        // The status is read from the map here and again below; a missing key is logged as null.
        Log.i("Handle message state event for conversation with ID: '${event.conversationId}', " +
                "message with ID: '${event.messageId}' and with status: ${event.data[MESSAGE_STATE_PUBNUB_EVENT_STATUS_DATA_KEY]}")

        when (val status = event.data[MESSAGE_STATE_PUBNUB_EVENT_STATUS_DATA_KEY]) {
            null -> Log.w("Received message state event without a status attribute.")
            else -> when (val messageId = event.messageId) {
                null -> Log.w("Received message state event without a message ID.")
                else -> when (status) {
                    // For example, status "APPROVED" with message ID set calls the delivered use
                    // case with that ID.
                    MESSAGE_STATE_PUBNUB_EVENT_STATUS_VALUE_APPROVED -> markMessageAsDeliveredUseCase(messageId)
                    MESSAGE_STATE_PUBNUB_EVENT_STATUS_VALUE_REJECTED -> markMessageAsRejectedUseCase(messageId)
                    else -> Log.w("Received message state event with an unexpected status attribute.")
                }
            }
        }
    }
}
