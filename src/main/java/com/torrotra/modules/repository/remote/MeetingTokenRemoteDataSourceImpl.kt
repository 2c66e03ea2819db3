/*
 * Fetches meeting tokens through a MeetingTokenRequest. The body adapter serializes the request,
 * and the list converter parses the response.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.MeetingToken
import com.torrotra.modules.network.domain.MeetingTokenRequestBodyJsonAdapter
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.MeetingTokenRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class MeetingTokenRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val jsonConverter: JsonConverter<List<MeetingToken>>,
    private val meetingTokenRequestBodyJsonAdapter: MeetingTokenRequestBodyJsonAdapter
) : MeetingTokenRemoteDataSource {

    /**
     * The parameters are renamed on the way in: tokenContext becomes conversationId and appId
     * becomes meetingRoomId. Both default to null through the interface, and null values are
     * forwarded unchanged to the request.
     */
    override suspend fun getMeetingTokens(tokenContext: String?, appId: String?) =
        MeetingTokenRequest(
            clientNetworkRequest = clientNetworkRequest,
            jsonConverter = jsonConverter,
            tokenRequestBodyJsonAdapter = meetingTokenRequestBodyJsonAdapter,
            baseUrl = baseUrl,
            conversationId = tokenContext,
            meetingRoomId = appId
        ).execute()
}
