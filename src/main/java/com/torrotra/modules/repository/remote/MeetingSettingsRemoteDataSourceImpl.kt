/*
 * Loads meeting settings by running a MeetingSettingsRequest built from the injected base URL,
 * client and converter.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.MeetingsSettings
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.MeetingSettingsRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class MeetingSettingsRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val jsonConverter: JsonConverter<MeetingsSettings>
) : MeetingSettingsRemoteDataSource {

    /**
     * The result type comes from execute(), and the request is rebuilt on every call.
     */
    override suspend fun getMeetingSettings() =
        MeetingSettingsRequest(clientNetworkRequest,jsonConverter, baseUrl).execute()
}
