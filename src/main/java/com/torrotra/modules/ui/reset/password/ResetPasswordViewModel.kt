/*
 * Derives two salted PBKDF2 hashes of a new password on a background coroutine and hands both,
 * with the pod URL, user id and plid, to the reset use case. The outcome arrives asynchronously
 * through resetPasswordResult: a success when the use case returns true, or a failure carrying
 * ResetPasswordException or whatever was thrown.
 */
package com.torrotra.modules.ui.reset.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrotra.modules.crypto.helper.CryptoHelper
import com.torrotra.modules.domain.PasswordSaltAndHash
import com.torrotra.modules.logging.Log
import com.torrotra.modules.usecase.ResetPasswordUseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val resetPasswordUseCase: ResetPasswordUseCase
) : ViewModel() {

    /**
     * Gets at most one Result per saveNewPassword call, posted from the IO thread, so postValue is
     * used rather than setValue.
     */
    val resetPasswordResult = MutableLiveData<Result<Any>>()

    fun saveNewPassword(podUrl: String, userRemoteId: String, plid: String, newPassword: String) {

        // Anything thrown in the coroutine, including the null-hash exceptions below, is logged
        // here and posted as a failed Result.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Log.e(throwable, "Error while saving new password")
            resetPasswordResult.postValue(Result.failure(throwable))
        }

        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Client and server hashes each get their own random salt, so the two stored hashes
            // differ although both come from one password.
            val clientSalt = CryptoHelper.generateRandomString(SALT_LENGTH)
            val clientHash = CryptoHelper.generatePBKDF2(newPassword, clientSalt)
                ?: throw NullPointerException("One of the password hashes is null")
            val serverSalt = CryptoHelper.generateRandomString(SALT_LENGTH)
            val serverHash = CryptoHelper.generatePBKDF2(newPassword, serverSalt)
                ?: throw NullPointerException("One of the password hashes is null")
            val clientSaltAndHash = PasswordSaltAndHash(clientSalt, clientHash)
            val serverSaltAndHash = PasswordSaltAndHash(serverSalt, serverHash)
            val isReset = resetPasswordUseCase(
                podUrl,
                userRemoteId,
                clientSaltAndHash,
                serverSaltAndHash,
                plid
            )
            if (isReset) {
                resetPasswordResult.postValue(Result.success(Any()))
            } else {
                resetPasswordResult.postValue(Result.failure(ResetPasswordException()))
            }
        }
    }

    companion object {
        /**
         * Length passed to the random salt generator for both salts.
         */
        const val SALT_LENGTH = 16
    }
}
