package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.User
import com.torrotra.modules.repository.IdDataSource
import java.time.OffsetDateTime

/**
 * Stored users by local id, found from their remote ids.
 */
interface UserLocalDataSource : IdDataSource<Long, User, String> {

    override suspend fun getExistingIds(remoteIds: Set<String>): Map<String, Long>

    /**
     * The remote ids with no stored user, or whose stored user is not newer than [notOlderThan].
     */
    suspend fun getMissingUserRemoteIds(
        userRemoteIds: Set<String>,
        notOlderThan: OffsetDateTime
    ): Set<String>

    /**
     * Inserts the users with id 0 and updates the others; returns [remoteIdToLocalIdMap] with the
     * new ids added.
     */
    suspend fun upsert(list: List<User>, remoteIdToLocalIdMap: Map<String, Long>): Map<String, Long>
}
