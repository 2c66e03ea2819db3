package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.repository.MutableDataSource

/**
 * The stored RSA key, always under id 0.
 */
interface RsaKeyLocalDataSource : MutableDataSource<Long, RsaKey>
