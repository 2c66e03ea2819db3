/*
 * Wires the RSA key repository to its local and remote sources with a fixed local id and a
 * clock-aware converter. Every key maps to id 0L, so at most one key is tracked under that id.
 * Each remote key is converted to the domain type using the injected clock.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.network.domain.converter.toDomainRsaKey
import com.torrotra.modules.repository.local.RsaKeyLocalDataSource
import com.torrotra.modules.repository.remote.RsaKeyRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

class RsaKeyRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    rsaKeyLocalDataSource: RsaKeyLocalDataSource,
    rsaKeyRemoteDataSource: RsaKeyRemoteDataSource
) :
    BaseRepositoryImpl<
            Long,
            RsaKey,
            Long,
            com.torrotra.modules.network.domain.RsaKey>(
        rsaKeyLocalDataSource,
        rsaKeyRemoteDataSource
    ),
    RsaKeyRepository {

    /**
     * Ignoring the key's content keeps a refreshed key under the same id as the one it replaces.
     */
    override suspend fun id(key: RsaKey): Long {
        // Even if the RSA Key changes, the Rsa Key ID will always be 0L
        return 0L
    }

    override suspend fun to(
        remoteValue: List<com.torrotra.modules.network.domain.RsaKey>,
        ids: Map<Long, Long?>
    ): List<RsaKey> {
        // The ids map is not used; each remote key is converted independently with the clock, and
        // order is preserved.
        return remoteValue.map { it.toDomainRsaKey(clock) }
    }
}
