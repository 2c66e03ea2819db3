/*
 * Room data access for account_key rows, reading the keys that belong to a set of rotation ids.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.AccountKey

@Dao
abstract class AccountKeyDao : BaseDao<AccountKey> {

    @Query("SELECT * FROM account_key WHERE account_key_rotation_id IN (:rotationIds)")
    abstract suspend fun getAccountKeys(rotationIds: Set<Long>): List<AccountKey>
}
