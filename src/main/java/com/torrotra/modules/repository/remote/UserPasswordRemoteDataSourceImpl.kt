package com.torrotra.modules.repository.remote

import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.network.domain.ResetPassword
import com.torrotra.modules.network.json.ResetPasswordJsonConverter
import com.torrotra.modules.network.request.ResetPasswordRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest
import com.torrotra.modules.session.info.SessionInfo

/**
 * Sends the reset to the pod of the current session.
 */
class UserPasswordRemoteDataSourceImpl(
    private val clientNetworkRequest: ClientNetworkRequest,
    private val resetPasswordJsonConverter: ResetPasswordJsonConverter
) : UserPasswordRemoteDataSource {

    override suspend fun resetPassword(
        userId: String,
        token: String,
        currentSaltAndHash: PasswordSaltAndHash,
        newSaltAndHash: PasswordSaltAndHash,
        serverSideKey: String
    ): ResetPassword = ResetPasswordRequest(
        clientNetworkRequest,
        resetPasswordJsonConverter,
        SessionInfo.podBaseUrl,
        userId,
        token,
        currentSaltAndHash,
        newSaltAndHash,
        serverSideKey
    ).execute()
}
