/*
 * Room data access for conference rows, keyed by conversation id, with a detailed read and two
 * kinds of bulk delete.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.torrotra.modules.domain.Conference
import com.torrotra.modules.domain.ConferenceAndAllDetail

@Dao
abstract class ConferenceDao : BaseDao<Conference> {

    /**
     * Transaction keeps this read and any relation queries of ConferenceAndAllDetail consistent;
     * the result is null when no row matches.
     */
    @Transaction
    @Query("SELECT * FROM conference_and_all_detail WHERE conference_conversation_id = :conversationId LIMIT 1")
    abstract suspend fun getConferencesAndAllDetails(conversationId: Long): ConferenceAndAllDetail?

    @Query("SELECT * FROM conference")
    abstract suspend fun getConferences(): List<Conference>

    /**
     * An empty set deletes every conference.
     */
    @Query("DELETE FROM conference WHERE conference_conversation_id NOT IN (:conversationIds)")
    abstract suspend fun deleteConferencesExcept(conversationIds: Set<Long>)

    @Query("DELETE FROM conference")
    abstract suspend fun deleteConferences()
}
