package com.torrotra.modules.repository

import com.torrotra.modules.domain.User

/**
 * Adds the batch fetch for users whose local records are absent or stale.
 */
interface UserRepository : IdBaseRepository<Long, User, String> {
    /**
     * Fetches users from remote server for the user IDs
     * that don't have existing records in local storage or
     * their records in local storage need to be refreshed
     * @param userIds IDs of users to be fetched
     * @return a map of remote user ID to local user ID
     */
    suspend fun fetchMissingUsers(userIds: Set<String>): Map<String, Long>
}
