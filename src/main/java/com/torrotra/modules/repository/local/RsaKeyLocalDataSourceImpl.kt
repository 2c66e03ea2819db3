package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.RsaKeyDao
import com.torrotra.modules.domain.RsaKey

class RsaKeyLocalDataSourceImpl(
    private val rsaKeyDao: RsaKeyDao
) : RsaKeyLocalDataSource {

    /**
     * The single key answers any set holding its id; other ids have no key.
     */
    override suspend fun get(ids: Set<Long>): List<RsaKey> =
        listOfNotNull(rsaKeyDao.getRsaKey()?.takeIf { ids.contains(it.id) })

    /**
     * A stored key is replaced, as there is only one.
     */
    override suspend fun insert(values: List<RsaKey>): List<RsaKey> {
        values.forEach { rsaKey ->
            if (rsaKeyDao.insert(rsaKey) == -1L) rsaKeyDao.update(rsaKey)
        }
        return values
    }
}
