/*
 * Copies a network RSA key pair into the domain RsaKey, stamped with the current time from the
 * clock.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.network.domain.RsaKey
import com.torrotra.modules.time.now
import java.time.Clock

internal fun RsaKey.toDomainRsaKey(clock: Clock) =
        com.torrotra.modules.domain.RsaKey(
                privateKey,
                publicKey,
                now(clock)
        )
