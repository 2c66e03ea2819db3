/*
 * Room data access for message custom entities, read whole or deleted per message.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.MessageCustomEntity

@Dao
abstract class MessageCustomEntityDao : BaseDao<MessageCustomEntity> {

    @Query("SELECT * FROM message_custom_entity")
    abstract suspend fun getMessageCustomEntities(): List<MessageCustomEntity>

    /**
     * Removes all rows of the given message ids.
     */
    @Query("DELETE FROM message_custom_entity WHERE message_custom_entity_message_id IN (:messageIds)")
    abstract suspend fun delete(messageIds: Set<Long>)
}
