package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.RsaKey
import com.torrotra.modules.network.json.RsaKeyJsonConverter
import com.torrotra.modules.network.request.RsaKeyRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

class RsaKeyRemoteDataSourceImpl(
    private val keyManagerBaseUrl: String,
    private val clientNetworkRequest: ClientNetworkRequest,
    private val rsaKeyJsonConverter: RsaKeyJsonConverter
) : RsaKeyRemoteDataSource {

    /**
     * The user has one key, so the ids only decide whether it is fetched at all.
     */
    override suspend fun get(ids: Set<Long>): List<RsaKey> =
        if (ids.isEmpty()) emptyList()
        else listOf(RsaKeyRequest(clientNetworkRequest, rsaKeyJsonConverter, keyManagerBaseUrl).execute())
}
