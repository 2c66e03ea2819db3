/*
 * Keeps users in the local database through the DAO, mapping remote string ids to local ids and
 * stamping generated ids onto inserted users.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.UserDao
import com.torrotra.modules.database.dao.toMapOfIdsInverse
import com.torrotra.modules.database.dao.upsert
import com.torrotra.modules.domain.User
import java.time.OffsetDateTime

class UserLocalDataSourceImpl(private val userDao: UserDao) : UserLocalDataSource {

  override suspend fun get(userIds: Set<Long>): List<User> = userDao.getUsers(userIds)

  override suspend fun getExistingIds(remoteIds: Set<String>): Map<String, Long> =
    userDao.getUserIds(remoteIds).toMapOfIdsInverse()

  /**
   * Remote ids the DAO does not return for this update time count as missing, so {a,b,c} minus {b}
   * gives {a,c}.
   */
  override suspend fun getMissingUserRemoteIds(
    remoteIds: Set<String>,
    mostRecentRemoteUpdateTime: OffsetDateTime
  ): Set<String> =
    remoteIds - userDao.getUserIds(remoteIds, mostRecentRemoteUpdateTime)

  override suspend fun insert(list: List<User>): List<User> {
    val ids = userDao.insert(list)
    return mutableListOf<User>().apply {
      // Users are paired with the returned ids by position, so [u1,u2] with ids [7,8] yields u1
      // with id 7 and u2 with id 8.
      list.forEachIndexed { index, user -> add(user.copy(id = ids[index])) }
    }
  }

  override suspend fun upsert(list: List<User>, remoteIdToLocalIdMap: Map<String, Long>) =
    userDao.upsert(list, remoteIdToLocalIdMap)

}
