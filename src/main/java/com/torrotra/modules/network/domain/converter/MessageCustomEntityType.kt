package com.torrotra.modules.network.domain.converter

/**
 * Known type values of a network message custom entity.
 */
internal object MessageCustomEntityType {
    /**
     * The only type string converted; any other becomes a logged Failure.
     */
    const val REPLY = "com.torrotra.sharing.quote"
}
