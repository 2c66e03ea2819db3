package com.torrotra.modules.ui.conversations

/**
 * Told with the remote id of a conversation the user unmuted from the list.
 */
interface ConversationUnmutedListener {
    fun onConversationUnmuted(streamId: String)
}
