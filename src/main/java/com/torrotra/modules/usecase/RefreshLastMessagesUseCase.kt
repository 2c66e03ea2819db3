/*
 * Suspending contract that reloads a conversation's last messages, given a String id and a
 * nullable force value.
 */
package com.torrotra.modules.usecase

interface RefreshLastMessagesUseCase {
    suspend operator fun invoke(conversationId: String, force: String?)
}
