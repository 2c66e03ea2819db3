package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.UnreadMessageCount
import com.torrotra.modules.network.json.UnreadMessageCountJsonConverter
import com.torrotra.modules.network.request.UnreadMessageCountRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class UnreadMessageRemoteDataSourceImpl(
    private val baseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val unreadMessageCountJsonConverter: UnreadMessageCountJsonConverter
) : UnreadMessageRemoteDataSource {

    override suspend fun getUnreadMessageCount(): UnreadMessageCount =
        UnreadMessageCountRequest(clientNetworkRequest, unreadMessageCountJsonConverter, baseUrl).execute()
}
