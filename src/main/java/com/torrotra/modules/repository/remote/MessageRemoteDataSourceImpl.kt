/*
 * Fetches the newest messages of one conversation by running a MessagesRequest with a fixed limit
 * and returning only the envelopes.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.Messages
import com.torrotra.modules.network.json.MessagesJsonConverter
import com.torrotra.modules.network.request.MessagesRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class MessageRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val messagesJsonConverter: MessagesJsonConverter
) : MessageRemoteDataSource {

    /**
     * Builds a new request on each call, so repeated calls for the same id hit the network again.
     */
    override suspend fun getLastMessages(conversationRemoteId: String): List<Messages.Envelope> {
        val lastMessagesRequest = MessagesRequest(
            clientNetworkRequest = clientNetworkRequest,
            jsonConverter = messagesJsonConverter,
            baseUrl = baseUrl,
            conversationRemoteId = conversationRemoteId,
            limit = LAST_MESSAGES_COUNT
        )
        return lastMessagesRequest.execute().envelopes
    }

    companion object {
        /**
         * This is the limit sent with every request, so at most five envelopes are asked for per
         * conversation.
         */
        private const val LAST_MESSAGES_COUNT = 5
    }
}
