/*
 * Unwraps a network account key with the given RSA key through Bombe and keeps its rotation id,
 * stamped with the clock's current time.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.bombe.Bombe
import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.network.domain.WrappedAccountKey
import com.torrotra.modules.time.now
import java.time.Clock

internal suspend fun WrappedAccountKey.toAccountKey(clock: Clock, rsaKey: RsaKey) =
        AccountKey(
                rotationId,
                now(clock),
                Bombe.decryptWrappedAccountKey(wrappedAccountKey, rsaKey)
        )
