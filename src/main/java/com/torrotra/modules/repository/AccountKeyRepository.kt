package com.torrotra.modules.repository

import com.torrotra.modules.domain.AccountKey

/**
 * Account keys by rotation id, both locally and remotely.
 */
interface AccountKeyRepository : BaseRepository<Long, AccountKey, Long>
