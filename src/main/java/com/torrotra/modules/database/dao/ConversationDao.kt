/*
 * Room data access for conversations: lookups by local id or remote id, a paged detail feed,
 * pruning by remote id, and switches for the hidden and muted flags. getConversationIdsByRemoteIds
 * pairs with toMapOfIdsInverse to give the remote-to-local id map that upsert takes.
 */
package com.torrotra.modules.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.torrotra.modules.domain.Conversation
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.domain.DefaultIdAndRemoteIdEntity

@Dao
abstract class ConversationDao : BaseDao<Conversation> {

    /**
     * The aliases id and remote_id let Room fill DefaultIdAndRemoteIdEntity; remote ids with no
     * stored row are simply absent from the result.
     */
    @Query("SELECT conversation_id AS id, conversation_remote_id AS remote_id FROM conversation WHERE conversation_remote_id IN (:remoteIds)")
    abstract suspend fun getConversationIdsByRemoteIds(remoteIds: Set<String>): List<DefaultIdAndRemoteIdEntity>

    @Query("SELECT * FROM conversation WHERE conversation_id = :id LIMIT 1")
    abstract suspend fun getConversation(id: Long): Conversation?

    @Transaction
    @Query("SELECT * FROM conversation_and_all_detail")
    abstract fun getConversationAndAllDetailByDate(): DataSource.Factory<Int, ConversationAndAllDetail>

    /**
     * Returns null when no conversation has this remote id.
     */
    @Query("SELECT * FROM conversation WHERE conversation_remote_id = :remoteId LIMIT 1")
    abstract suspend fun getConversationByRemoteId(remoteId: String): Conversation?

    @Query("SELECT conversation_remote_id AS remote_id FROM conversation WHERE conversation_id = :id LIMIT 1")
    abstract suspend fun getConversationRemoteId(id: Long): String?

    @Query("SELECT * FROM conversation")
    abstract suspend fun getConversations(): List<Conversation>

    @Query("DELETE FROM conversation WHERE conversation_remote_id = :remoteId")
    abstract suspend fun deleteConversationByRemoteId(remoteId: String)

    /**
     * Keeps only conversations whose remote id is in the set; an empty set deletes them all.
     */
    @Query("DELETE FROM conversation WHERE conversation_remote_id NOT IN (:remoteIds)")
    abstract suspend fun deleteMissingConversations(remoteIds: Set<String>)

    /**
     * Hidden and muted are stored as 1 and 0; an id with no row leaves the table unchanged.
     */
    @Query("UPDATE conversation SET conversation_is_hidden = 1 WHERE conversation_id = :id")
    abstract suspend fun hideConversation(id: Long)

    /**
     * The stored 1 or 0 is read back as true or false.
     */
    @Query("SELECT conversation_is_hidden FROM conversation WHERE conversation_id = :id LIMIT 1")
    abstract suspend fun isConversationHidden(id: Long): Boolean

    @Query("UPDATE conversation SET conversation_is_hidden = 0 WHERE conversation_id = :id")
    abstract suspend fun unhideConversation(id: Long)

    @Query("UPDATE conversation SET conversation_is_muted = 1 WHERE conversation_id = :id")
    abstract suspend fun muteConversation(id: Long)

    @Query("UPDATE conversation SET conversation_is_muted = 0 WHERE conversation_id = :id")
    abstract suspend fun unmuteConversation(id: Long)
}
