/*
 * Room access to the rsa_key table. getRsaKey returns its first row, or null when the table is
 * empty.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.RsaKey

@Dao
abstract class RsaKeyDao: BaseDao<RsaKey> {

    @Query("SELECT * FROM rsa_key LIMIT 1")
    abstract suspend fun getRsaKey(): RsaKey?
}
