/*
 * Account-key repository built on the base repository's local and remote data sources, using Long
 * ids for both. It turns incoming wrapped keys into AccountKey values using the stored RSA key and
 * a clock.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.network.domain.WrappedAccountKey
import com.torrotra.modules.network.domain.converter.toAccountKey
import com.torrotra.modules.repository.local.AccountKeyLocalDataSource
import com.torrotra.modules.repository.remote.AccountKeyRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

internal class AccountKeyRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    accountKeyLocalDataSource: AccountKeyLocalDataSource,
    accountKeyRemoteDataSource: AccountKeyRemoteDataSource,
    private val rsaKeyRepository: RsaKeyRepository,
) : BaseRepositoryImpl<
    Long, AccountKey, Long, WrappedAccountKey
    >(
    accountKeyLocalDataSource,
    accountKeyRemoteDataSource,
), AccountKeyRepository {

    // Rotation ids serve as the local ids.
    override suspend fun id(key: AccountKey): Long = key.rotationId

    override suspend fun to(input: List<WrappedAccountKey>, localValues: Map<Long, Long?>): List<AccountKey> {
        // Without an RSA key, no wrapped key can be converted, so the whole batch becomes an empty
        // list; localValues is never read.
        val key = rsaKeyRepository.get() ?: return emptyList()
        return input.map { it.toAccountKey(clock, key) }
    }

}
