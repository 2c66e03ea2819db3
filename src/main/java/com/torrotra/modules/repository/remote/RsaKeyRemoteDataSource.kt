package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.RsaKey
import com.torrotra.modules.repository.DataSource

/**
 * The user's RSA key from the key manager, under id 0.
 */
interface RsaKeyRemoteDataSource : DataSource<Long, RsaKey>
