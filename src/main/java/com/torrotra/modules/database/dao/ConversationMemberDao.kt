/*
 * Room data access for conversation members: a read of all rows plus the inherited base
 * operations.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.ConversationMember

@Dao
abstract class ConversationMemberDao : BaseDao<ConversationMember> {

    @Query("SELECT * FROM conversation_member")
    abstract suspend fun getConversationMembers(): List<ConversationMember>
}
