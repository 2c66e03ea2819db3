/*
 * Shared contract for per-message entity tables: read every row, or delete the rows owned by the
 * given message ids.
 */
package com.torrotra.modules.database.dao

import com.torrotra.modules.domain.MessageEntity

interface MessageEntityDao<T: MessageEntity>: BaseDao<T> {

    suspend fun getMessageEntities(): List<T>

    suspend fun delete(messageIds: Set<Long>)
}
