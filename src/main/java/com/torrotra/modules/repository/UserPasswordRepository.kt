/*
 * Declares a password reset that takes a token, the current and new salt-and-hash pairs and a
 * server-side key, and returns a Boolean.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.PasswordSaltAndHash

interface UserPasswordRepository {
    suspend fun resetPassword(
        userId: String,
        token: String,
        currentSaltAndHash: PasswordSaltAndHash,
        newSaltAndHash: PasswordSaltAndHash,
        serverSideKey: String
    ): Boolean
}
