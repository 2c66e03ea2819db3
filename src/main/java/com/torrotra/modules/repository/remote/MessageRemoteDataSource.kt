/*
 * Contract for fetching the latest message envelopes of one conversation.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.Messages

interface MessageRemoteDataSource {
    suspend fun getLastMessages(conversationRemoteId: String): List<Messages.Envelope>
}
