/*
 * Reads account keys by id and stores new ones by handing each call straight to AccountKeyDao;
 * insert returns the list it was given, not rows read back.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.AccountKeyDao
import com.torrotra.modules.domain.AccountKey

class AccountKeyLocalDataSourceImpl(
    private val accountKeyDao: AccountKeyDao
) : AccountKeyLocalDataSource {

    override suspend fun get(ids: Set<Long>): List<AccountKey> = accountKeyDao.getAccountKeys(ids)

    override suspend fun insert(list: List<AccountKey>): List<AccountKey> {
        accountKeyDao.insert(list)
        return list
    }
}
