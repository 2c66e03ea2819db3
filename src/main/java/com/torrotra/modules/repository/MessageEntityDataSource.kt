/*
 * Declares deleting message entities by id and upserting a list of entities of one MessageEntity
 * subtype.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.MessageEntity

interface MessageEntityDataSource<T : MessageEntity> {
    suspend fun deleteMessageEntities(ids: Set<Long>)
    suspend fun upsertMessageEntities(entities: List<T>)
}
