package com.torrotra.modules.ui.conversations

/**
 * What a conversation shows about messages from others. No state means nothing unread.
 */
sealed class IncomingState {

    /**
     * Muted conversations show no unread count.
     */
    object Muted : IncomingState()

    data class Unread(val count: Int, val hasMention: Boolean) : IncomingState()
}
