/*
 * Room queries on the user table: by local id, and mapping remote ids to local ids, optionally
 * only for users changed after a given time.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.DefaultIdAndRemoteIdEntity
import com.torrotra.modules.domain.User
import java.time.OffsetDateTime

@Dao
abstract class UserDao : BaseDao<User> {

    @Query("SELECT * FROM user")
    abstract suspend fun getUsers(): List<User>

    /**
     * Ids with no matching user are left out, so the result can be shorter than ids.
     */
    @Query("SELECT * FROM user WHERE user_id in (:ids)")
    abstract suspend fun getUsers(ids: Set<Long>): List<User>

    @Query("SELECT * FROM user WHERE user_id = :id LIMIT 1")
    abstract suspend fun getUser(id: Long): User?

    @Query("SELECT user_id AS id, user_remote_id AS remote_id FROM user WHERE user_remote_id IN (:remoteIds)")
    abstract suspend fun getUserIds(remoteIds: Set<String>): List<DefaultIdAndRemoteIdEntity>

    /**
     * Returns the remote ids of users whose stored update time is strictly later than
     * lastUpdateDatetime. For example, a row updated at 10:00 matches against 09:00 but not
     * against 10:00. datetime() makes SQLite compare both sides as times rather than as raw text.
     * A stored value that datetime() cannot parse becomes NULL and never matches.
     */
    @Query("SELECT user_remote_id FROM user WHERE user_remote_id IN (:remoteIds) AND datetime(user_last_update_datetime) > datetime(:lastUpdateDatetime)")
    abstract suspend fun getUserIds(remoteIds: Set<String>, lastUpdateDatetime: OffsetDateTime): List<String>
}
