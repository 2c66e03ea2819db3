/*
 * Fetches meeting settings with a bare GET that has no query parameters or headers, and decodes
 * the reply through the supplied converter.
 */
package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.HttpRequest
import com.torrotra.modules.network.domain.MeetingsSettings
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

class MeetingSettingsRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<MeetingsSettings>,
    private val baseUrl: String
) : WrappingNetworkRequest<MeetingsSettings>(clientNetworkRequest, jsonConverter) {

    /**
     * The return type is declared as the broader HttpRequest, but the value built is always a GET.
     */
    override suspend fun createRequest(): HttpRequest = HttpGetRequest(
        "$baseUrl/webcontroller/api/v1/settings/webrtc/jitsi/settings"
    )

}
