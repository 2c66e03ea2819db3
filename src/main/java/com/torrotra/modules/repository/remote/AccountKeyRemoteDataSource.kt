package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.WrappedAccountKey
import com.torrotra.modules.repository.DataSource

/**
 * Wrapped account keys from the server, by rotation id.
 */
interface AccountKeyRemoteDataSource : DataSource<Long, WrappedAccountKey>
