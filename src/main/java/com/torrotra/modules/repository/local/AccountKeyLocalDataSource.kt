package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.repository.MutableDataSource

/**
 * Stored account keys by rotation id.
 */
interface AccountKeyLocalDataSource : MutableDataSource<Long, AccountKey>
