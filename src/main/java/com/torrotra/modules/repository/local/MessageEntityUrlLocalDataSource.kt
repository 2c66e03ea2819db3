/*
 * Contract for deleting message entity URLs by id and upserting lists of them.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.MessageEntityUrl

interface MessageEntityUrlLocalDataSource {
    suspend fun deleteMessageEntityUrls(ids: Set<Long>)
    suspend fun upsertMessageEntityUrls(items: List<MessageEntityUrl>)
}
