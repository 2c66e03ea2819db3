package com.torrotra.modules.network.domain.converter

/*
 * Message state values received from the network.
 */

internal object MessageState {

    /**
     * These are compared with raw network strings, so they must match exactly, including case.
     */
    const val SENT = "SENT"
    const val DELIVERED_TO_ALL = "DELIVERED_TO_ALL"
    const val READ_BY_ALL = "READ_BY_ALL"
}
