package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpGetRequest
import com.torrotra.modules.http.client.queryParameterWithValue
import com.torrotra.modules.network.domain.User
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

/**
 * Fetches the users with the given remote ids, sent as one comma-separated parameter.
 */
class UsersRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<List<User>>,
    private val baseUrl: String,
    private val userIds: Set<String>
) : WrappingNetworkRequest<List<User>>(clientNetworkRequest, jsonConverter) {

    override suspend fun createRequest(): HttpGetRequest = HttpGetRequest(
        "$baseUrl/webcontroller/maestro/UserInfo",
        listOf(
            queryParameterWithValue("action", "usercurrent"),
            queryParameterWithValue("userids", userIds.joinToString(","))
        )
    )
}
