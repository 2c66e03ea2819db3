/*
 * User repository that maps remote user IDs to local ones. It fetches from the remote source only
 * the IDs the local source reports as missing for a cutoff 24 hours back, then upserts them. It
 * also plugs user ID and conversion logic into IdBaseRepositoryImpl.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.User
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.domain.User as UserDto
import com.torrotra.modules.network.domain.converter.toDomainUsers
import com.torrotra.modules.repository.local.UserLocalDataSource
import com.torrotra.modules.repository.remote.UserRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import com.torrotra.modules.time.now
import java.time.Clock

/**
 * clock comes first and has a default, so callers that leave it out must pass the remaining
 * arguments by name.
 */
class UserRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    private val podBaseUrl: String,
    private val localDataSource: UserLocalDataSource,
    private val remoteDataSource: UserRemoteDataSource
) : IdBaseRepositoryImpl<Long, User, String, UserDto> (
    localDataSource,
    remoteDataSource
), UserRepository {

    override suspend fun fetchMissingUsers(userIds: Set<String>): Map<String, Long> {
        Log.i("Fetch missing users with IDs: $userIds")
        val missingUserRemoteIds = localDataSource.getMissingUserRemoteIds(
            userRemoteIds = userIds,
            notOlderThan = now(clock).minusHours(USER_CACHE_HOUR_DURATION)
        )
        val localUserMap = localDataSource.getExistingIds(userIds)

        if (missingUserRemoteIds.isEmpty()) {
            Log.i("No missing users with IDs: $userIds")
            // When nothing is missing, no remote call happens and the local map is the whole
            // answer.
            return localUserMap
        }

        val remoteUsers = remoteDataSource.get(missingUserRemoteIds)
        val domainUsers = remoteUsers.toDomainUsers(
            clock,
            localUserMap,
            podBaseUrl
        )
        Log.i("Inserted ${remoteUsers.size} users with IDs: $missingUserRemoteIds")
        // The upsert receives the existing remote-to-local map, and the map it returns is this
        // method's result.
        return localDataSource.upsert(domainUsers, localUserMap)
    }

    override suspend fun id(item: User): Long = item.id
    override suspend fun to(remoteValues: List<UserDto>, ids: Map<String, Long?>): List<User> {
        return remoteValues.toDomainUsers(clock, ids.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(), podBaseUrl)
    }

    companion object {
        /**
         * Age limit in hours, subtracted from now when building the cutoff.
         */
        const val USER_CACHE_HOUR_DURATION = 24L
    }
}
