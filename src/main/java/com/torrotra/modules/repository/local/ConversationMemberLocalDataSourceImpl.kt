/*
 * Stores conversation members by passing the whole list to ConversationMemberDao in a single
 * insert call.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.ConversationMemberDao
import com.torrotra.modules.domain.ConversationMember

class ConversationMemberLocalDataSourceImpl(
    private val conversationMemberDao: ConversationMemberDao
) : ConversationMemberLocalDataSource {

    override suspend fun insert(list: List<ConversationMember>) {
        conversationMemberDao.insert(list)
    }
}
