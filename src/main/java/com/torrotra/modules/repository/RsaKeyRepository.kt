package com.torrotra.modules.repository

import com.torrotra.modules.domain.RsaKey

interface RsaKeyRepository : BaseRepository<Long, RsaKey, Long> {

    /**
     * Null when the result holds no value under ID 0L.
     */
    suspend fun get(): RsaKey? {
        // The single RSA key is always stored under ID 0L
        return get(mapOf(0L to 0L))[0L]
    }
}
