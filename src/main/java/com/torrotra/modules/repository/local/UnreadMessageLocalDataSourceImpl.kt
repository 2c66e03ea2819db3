package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.ConversationUnreadMessageCountDao
import com.torrotra.modules.domain.ConversationUnreadMessageCount

class UnreadMessageLocalDataSourceImpl(
    private val conversationUnreadMessageCountDao: ConversationUnreadMessageCountDao
) : UnreadMessageLocalDataSource {

    override suspend fun getUnreadMessageCount(conversationId: Long): ConversationUnreadMessageCount? =
        conversationUnreadMessageCountDao.getConversationUnreadMessageCount(conversationId)

    override suspend fun replaceUnreadMessageCounts(counts: List<ConversationUnreadMessageCount>) {
        conversationUnreadMessageCountDao.deleteConversationUnreadMessageCount()
        conversationUnreadMessageCountDao.insert(counts)
    }

    override suspend fun upsertUnreadMessageCount(count: ConversationUnreadMessageCount) {
        if (conversationUnreadMessageCountDao.insert(count) == -1L) conversationUnreadMessageCountDao.update(count)
    }
}
