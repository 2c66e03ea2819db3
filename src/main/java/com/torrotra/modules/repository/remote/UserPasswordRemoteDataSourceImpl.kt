package com.torrotra.modules.repository.remote

import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.network.domain.ResetPassword
import com.torrotra.modules.network.json.ResetPasswordJsonConverter
import com.torrotra.modules.network.request.ResetPasswordRequest
import com.torrotra.modules.network.request.wrapper.ClientNetworkRequest

/**
 * Sends the reset to the pod of the e-mailed link. Its callers hand on, in these positions, the
 * link's pod URL, the user's id, the key manager and pod salted hashes and the link's plid (the
 * one-time reset token).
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
        userId,
        token,
        serverSideKey,
        currentSaltAndHash,
        newSaltAndHash,
        serverSideKey
    ).execute()
}
