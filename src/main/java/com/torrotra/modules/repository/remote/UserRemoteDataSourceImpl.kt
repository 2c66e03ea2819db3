package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.User
import com.torrotra.modules.network.json.UserJsonConverter
import com.torrotra.modules.network.request.UsersRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class UserRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val userJsonConverter: UserJsonConverter
) : UserRemoteDataSource {

    override suspend fun get(ids: Set<String>): List<User> =
        if (ids.isEmpty()) emptyList()
        else UsersRequest(clientNetworkRequest, userJsonConverter, baseUrl, ids).execute()
}
