package com.torrotra.modules.network.domain.converter

/**
 * These strings are compared with the network conversation type. Any other value becomes an
 * UNKNOWN_CONVERSATION_TYPE failure.
 */
object ConversationType {
    const val ROOM = "room"
    const val IM = "im"
}
