package com.torrotra.modules.ui.conversations

/**
 * The delivery state of the last message when the current user sent it.
 */
enum class OutgoingState {
    SENT,
    DELIVERED,
    READ,
    FAILED
}
