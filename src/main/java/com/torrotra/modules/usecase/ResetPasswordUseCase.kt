/*
 * Suspending contract that resets a user's password from an id, token, code, and current and new
 * salt-and-hash pairs, returning a Boolean.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.domain.PasswordSaltAndHash

interface ResetPasswordUseCase {

    suspend operator fun invoke(userId: String,
                                token: String,
                                currentSaltAndHash: PasswordSaltAndHash,
                                newSaltAndHash: PasswordSaltAndHash,
                                code: String): Boolean

}
