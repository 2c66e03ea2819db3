/*
 * Password-reset repository that sends the request through the remote data source and turns the
 * reply's status field into a Boolean.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.repository.remote.UserPasswordRemoteDataSource

class UserPasswordRepositoryImpl(
    private val remoteDataSource: UserPasswordRemoteDataSource
) : UserPasswordRepository {

    override suspend fun resetPassword(
        userId: String,
        username: String,
        oldHash: PasswordSaltAndHash,
        newHash: PasswordSaltAndHash,
        jwt: String
    ): Boolean {
        val result = remoteDataSource.resetPassword(userId, username, oldHash, newHash, jwt)
        // A case-sensitive match, so any status other than exactly "OK" yields false, while errors
        // from the remote call propagate.
        return result.status == "OK"
    }

    companion object
}
