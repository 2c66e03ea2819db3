/*
 * Builds a GET for one user's conferences, carrying an auth token, with an option to narrow it to
 * a single conference. The client request and the converter are handed to the wrapping base, which
 * receives the Conferences type as its result type.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.headerWithValue
import com.torrotra.modules.http.client.queryParameterWithValue
import com.torrotra.modules.network.domain.Conferences
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

class ConferencesRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<Conferences>,
    private val conferenceServiceEndpoint: String,
    private val authToken: String,
    private val userRemoteId: String,
    private val conferenceId: String? = null
) : WrappingNetworkRequest<Conferences>(clientNetworkRequest, jsonConverter) {

    /**
     * When conferenceId is null, listOfNotNull drops its parameter and only userId is sent. The
     * token is passed unchanged as the Authorization header value, and no scheme prefix is added
     * here.
     */
    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest(
        "$conferenceServiceEndpoint/rtc/v1/conferences",
        listOfNotNull(
            queryParameterWithValue("userId", userRemoteId),
            conferenceId?.let { queryParameterWithValue("conferenceId", it) }
        ),
        listOf(headerWithValue("Authorization", authToken))
    )

}
