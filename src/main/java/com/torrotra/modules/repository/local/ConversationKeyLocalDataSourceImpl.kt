/*
 * Looks up conversation keys by a pair id and stores new keys through ConversationKeyDao.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.ConversationKeyDao
import com.torrotra.modules.domain.ConversationKey

class ConversationKeyLocalDataSourceImpl(
    private val conversationKeyDao: ConversationKeyDao
) : ConversationKeyLocalDataSource {

    /**
     * The DAO is queried only by the first part of each pair, so it can return more keys than
     * asked for; the filter keeps exact pair matches, e.g. asking for (5, 1) fetches every key of
     * conversation 5 and keeps only (5, 1).
     */
    override suspend fun get(ids: Set<Pair<Long, Long>>): List<ConversationKey> {
        val conversationIds = ids.map { (conversationId, _) -> conversationId }.toSet()
        return conversationKeyDao.getConversationKeys(conversationIds)
            .filter { ids.contains(it.id) }
    }

    override suspend fun insert(list: List<ConversationKey>): List<ConversationKey> {
        conversationKeyDao.insert(list)
        return list
    }
}
