package com.torrotra.modules.ui.conversations

/**
 * Told with the remote id of a conversation the user muted from the list.
 */
interface ConversationMutedListener {
    fun onConversationMuted(streamId: String)
}
