/*
 * Declares loading a conversation's last messages and marking one message suppressed.
 */
package com.torrotra.modules.repository

interface MessageRepository {
    suspend fun loadLastMessages(conversationId: String, lastMessageId: String?)

    suspend fun markMessageAsSuppressed(messageRemoteId: String)
}
