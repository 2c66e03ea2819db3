/*
 * Requests screen-sharing sessions from the settings API, filtered by whether they are stopped.
 * The base request is given a converter that yields a list of ConferenceV1.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.queryParameterWithValue
import com.torrotra.modules.network.domain.ConferenceV1
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

class ConferencesV1Request(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<List<ConferenceV1>>,
    private val baseUrl: String,
    private val stopped: Boolean
) : WrappingNetworkRequest<List<ConferenceV1>>(clientNetworkRequest, jsonConverter) {

    /**
     * isStopped is sent on every call, as either true or false. Unlike ConferencesRequest, this
     * request adds no Authorization header.
     */
    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest(
        "$baseUrl/api/v1/settings/webrtc/screensharing/jitsi/sessions",
        listOfNotNull(
            queryParameterWithValue("isStopped", stopped)
        )
    )
}
