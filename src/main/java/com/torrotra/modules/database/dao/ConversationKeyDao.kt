/*
 * Room data access for conversation keys, read in bulk by conversation id.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.ConversationKey

@Dao
abstract class ConversationKeyDao : BaseDao<ConversationKey> {

    /**
     * An empty set returns an empty list.
     */
    @Query("SELECT * FROM conversation_key WHERE conversation_key_conversation_id IN (:conversationIds)")
    abstract suspend fun getConversationKeys(conversationIds: Set<Long>): List<ConversationKey>
}
