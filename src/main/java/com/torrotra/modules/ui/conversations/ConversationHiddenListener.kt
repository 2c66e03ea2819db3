package com.torrotra.modules.ui.conversations

/**
 * Told when the user hides a conversation from the list; [undoHideCallback] unhides it again.
 */
interface ConversationHiddenListener {
    fun onConversationHidden(undoHideCallback: () -> Unit)
}
