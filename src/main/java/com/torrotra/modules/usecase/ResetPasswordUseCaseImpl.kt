/*
 * Resets a password by forwarding all five arguments, in the same order, to the user password
 * repository and returning its Boolean unchanged.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.repository.UserPasswordRepository

class ResetPasswordUseCaseImpl(
    private val userPasswordRepository: UserPasswordRepository
) : ResetPasswordUseCase {

    override suspend operator fun invoke(userId: String,
                                         token: String,
                                         currentSaltAndHash: PasswordSaltAndHash,
                                         newSaltAndHash: PasswordSaltAndHash,
                                         code: String): Boolean {
        // No hashing happens here: salts and hashes arrive already as PasswordSaltAndHash values,
        // and the true or false outcome is whatever the repository reports.
        return userPasswordRepository.resetPassword(userId, token, currentSaltAndHash, newSaltAndHash, code)
    }

}
