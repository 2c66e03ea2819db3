package com.torrotra.modules.repository.remote

import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.network.domain.ResetPassword

interface UserPasswordRemoteDataSource {
    suspend fun resetPassword(
        userId: String,
        token: String,
        currentSaltAndHash: PasswordSaltAndHash,
        newSaltAndHash: PasswordSaltAndHash,
        serverSideKey: String
    ): ResetPassword
}
