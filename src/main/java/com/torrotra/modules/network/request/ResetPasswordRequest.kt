package com.torrotra.modules.network.request

import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.http.client.HttpPostRequest
import com.torrotra.modules.http.client.HttpRequestBody
import com.torrotra.modules.network.domain.ResetPassword
import com.torrotra.modules.network.json.converter.JsonConverter
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.network.request.wrapper.WrappingNetworkRequest

/**
 * Sets a new password with the reset token e-mailed to the user. Only salts and hashes are sent,
 * never the password.
 */
class ResetPasswordRequest(
    clientNetworkRequest: ClientNetworkRequest,
    jsonConverter: JsonConverter<ResetPassword>,
    private val baseUrl: String,
    private val userId: String,
    private val token: String,
    private val currentSaltAndHash: PasswordSaltAndHash,
    private val newSaltAndHash: PasswordSaltAndHash,
    private val serverSideKey: String
) : WrappingNetworkRequest<ResetPassword>(clientNetworkRequest, jsonConverter) {

    override suspend fun createRequest(): HttpPostRequest = HttpPostRequest(
        url = "$baseUrl/webcontroller/password/reset",
        body = HttpRequestBody.FormEncodedBody(
            mapOf(
                "userId" to userId,
                "token" to token,
                "salt" to currentSaltAndHash.salt,
                "hPassword" to currentSaltAndHash.hash,
                "newSalt" to newSaltAndHash.salt,
                "newHPassword" to newSaltAndHash.hash,
                "jwt" to serverSideKey
            )
        )
    )
}
