/*
 * Room access to message_state rows, keyed by the local message id. It reads all states or one
 * state, and bulk-deletes the states of a set of messages.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageState

@Dao
abstract class MessageStateDao : BaseDao<MessageState> {

    @Query("SELECT * FROM message_state")
    abstract suspend fun getMessageStates(): List<MessageState>

    /**
     * Null when the message has no state row. If duplicates exist, LIMIT 1 returns only one.
     */
    @Query("SELECT * FROM message_state WHERE message_state_message_id = :messageId LIMIT 1")
    abstract suspend fun getMessageState(messageId: Long): MessageState?

    @Query("DELETE FROM message_state WHERE message_state_message_id IN (:messageIds)")
    abstract suspend fun delete(messageIds: Set<Long>)
}
