/*
 * Records a delivery state for a message known only by its remote id. Each public mark method
 * passes a fixed MessageState.State to one private helper. The helper opens a database transaction
 * and resolves the remote id to a local message id. If it finds one, it upserts a MessageState
 * holding that id, the current time from the injected clock and the state wrapped in
 * Tried.Success. An unknown remote id is only logged as a warning and writes nothing. No error is
 * raised back to the caller in that case.
 */
package com.torrotra.modules.repository

import androidx.room.withTransaction
import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.domain.MessageState
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.logging.Log
import com.torrotra.modules.repository.local.MessageLocalDataSource
import com.torrotra.modules.repository.local.MessageStateLocalDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import com.torrotra.modules.time.now
import java.time.Clock

class MessageStateRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    private val messageLocalDataSource: MessageLocalDataSource,
    private val messageStateLocalDataSource: MessageStateLocalDataSource,
    private val symphonyDatabase: SymphonyDatabase
) : MessageStateRepository {

    override suspend fun markMessageAsDelivered(messageRemoteId: String) {
        upsertMessageState(messageRemoteId, MessageState.State.DELIVERED)
    }

    override suspend fun markMessageAsRejected(messageRemoteId: String) {
        upsertMessageState(messageRemoteId, MessageState.State.REJECTED)
    }

    override suspend fun markMessageAsSendFailed(messageRemoteId: String) {
        upsertMessageState(messageRemoteId, MessageState.State.SEND_FAILED)
    }

    override suspend fun markMessageAsSent(messageRemoteId: String) {
        upsertMessageState(messageRemoteId, MessageState.State.SENT)
    }

    /**
     * Shared by all four mark methods, so the lookup, the timestamp and the missing-message
     * handling behave the same for every state.
     */
    private suspend fun upsertMessageState(
        messageRemoteId: String,
        state: MessageState.State
    ) {
        Log.i("Mark message with ID: '$messageRemoteId' as state: '$state'")
        // The id lookup and the state upsert run in one transaction, so the local id read here is
        // the one the state row refers to.
        symphonyDatabase.withTransaction {
            val messageLocalId = messageLocalDataSource.getMessageId(messageRemoteId)
            // A null id means the message has not been stored locally, so there is no row to
            // attach a state to.
            if (messageLocalId != null) {
                messageStateLocalDataSource.upsertMessageState(
                    MessageState(
                        messageLocalId,
                        clock.now(),
                        Tried.Success(state)
                    )
                )
            } else {
                Log.w("Message with ID: '$messageRemoteId' cannot be found for marking as state: '$state'")
            }
        }
    }
}
