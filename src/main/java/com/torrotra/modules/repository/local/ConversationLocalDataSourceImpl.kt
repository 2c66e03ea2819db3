/*
 * Implements ConversationLocalDataSource by handing each call to ConversationDao and its extension
 * functions, keeping no state of its own. Two methods do more than forward a call. The id lookup
 * reshapes the DAO result into a map keyed by remote id. isConversationUnhidden is built on
 * isConversationHidden instead of a separate query. The paged list factory is the one non-suspend
 * member.
 */
package com.torrotra.modules.repository.local

import androidx.paging.DataSource
import com.torrotra.modules.database.dao.ConversationDao
import com.torrotra.modules.database.dao.toMapOfIdsInverse
import com.torrotra.modules.database.dao.upsert
import com.torrotra.modules.domain.Conversation
import com.torrotra.modules.domain.ConversationAndAllDetail

class ConversationLocalDataSourceImpl(
    private val conversationDao: ConversationDao
) : ConversationLocalDataSource {

    override suspend fun deleteConversation(remoteId: String) {
        conversationDao.deleteConversationByRemoteId(remoteId)
    }

    override suspend fun deleteMissingConversations(remoteIds: Set<String>) {
        conversationDao.deleteMissingConversations(remoteIds)
    }

    override fun getConversationAndAllDetailByDate(): DataSource.Factory<Int, ConversationAndAllDetail> =
        conversationDao.getConversationAndAllDetailByDate()

    override suspend fun getConversationByRemoteId(remoteId: String): Conversation? =
        conversationDao.getConversationByRemoteId(remoteId)

    /**
     * The DAO result goes through toMapOfIdsInverse to become a map from remote id to local id,
     * the shape upsertConversations accepts.
     */
    override suspend fun getConversationIdsByRemoteIds(remoteIds: Set<String>): Map<String, Long> =
        conversationDao.getConversationIdsByRemoteIds(remoteIds).toMapOfIdsInverse()

    override suspend fun getConversationRemoteId(conversationId: Long): String? =
        conversationDao.getConversationRemoteId(conversationId)

    override suspend fun hideConversation(conversationId: Long) {
        conversationDao.hideConversation(conversationId)
    }

    override suspend fun isConversationHidden(conversationId: Long): Boolean? =
        conversationDao.isConversationHidden(conversationId)

    /**
     * The call stays null-safe, so a null from isConversationHidden is returned as null, while
     * true becomes false and false becomes true.
     */
    override suspend fun isConversationUnhidden(conversationId: Long): Boolean? =
        isConversationHidden(conversationId)?.not()

    override suspend fun muteConversation(conversationId: Long) {
        conversationDao.muteConversation(conversationId)
    }

    override suspend fun unhideConversation(conversationId: Long) {
        conversationDao.unhideConversation(conversationId)
    }

    override suspend fun unmuteConversation(conversationId: Long) {
        conversationDao.unmuteConversation(conversationId)
    }

    /**
     * The work is done by the upsert extension on ConversationDao, which takes the known
     * remote-to-local id map and returns a map of the same type.
     */
    override suspend fun upsertConversations(
        conversations: List<Conversation>,
        conversationIds: Map<String, Long>
    ): Map<String, Long> =
        conversationDao.upsert(conversations, conversationIds)
}
