/*
 * Performs a password change as one Rx chain on the IO scheduler. It fetches the KM salt and
 * derives a PBKDF2 value of the new password with it. It then fetches the user salt, derives
 * PBKDF2 values of the new and old passwords with that salt, and sends ChangePasswordRequest. The
 * outcome reaches all listeners as success, old password invalid, or failure. Any error thrown
 * inside the chain is logged in doOnError and reported as a failure.
 */
package com.torrotra.android.password.change

import com.torrotra.android.base.NonObservingBaseManager
import com.torrotra.android.core.api.DataServer
import com.torrotra.android.core.api.request.login.ChangePasswordRequest
import com.torrotra.android.core.api.request.login.KMSaltRequest
import com.torrotra.android.core.api.request.login.SaltRequest
import com.torrotra.android.core.api.response.DataResponse
import com.torrotra.android.crypto.CryptoHelper
import com.torrotra.android.utils.RxScheduler
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException
import com.torrotra.modules.logging.Log
import rx.Observable
import rx.functions.Func2

class ChangePasswordManager(listenerClass: Class<IChangePasswordManagerListener>) : NonObservingBaseManager<IChangePasswordManagerListener>(listenerClass) {

    /**
     * Returns nothing, and results are delivered only through the listener callbacks.
     */
    fun changePasswordRequest(username: String, oldPassword: String, newPassword: String) {
        DataServer.instance().execute(KMSaltRequest(username))
            .flatMap { response -> UnexpectedResponseException.checkForErrorAndCast(response) }
            .map { response -> response.getString("salt") }
            .flatMap { kmSalt ->
                val newPasswordK = CryptoHelper.generatePBKDF2(newPassword, kmSalt)
                // Combines the password hashed with the KM salt with the user's salt from a fresh salt request
                Observable.combineLatest(
                    Observable.just(newPasswordK),
                    DataServer.instance().execute(SaltRequest(username, true))
                        .flatMap { response -> UnexpectedResponseException.checkForErrorAndCast(response) },
                    Func2<String?, DataResponse?, UpdatePasswordData?> { newPasswordWithNewSalt, response ->
                        val salt = response?.getString("salt")
                        // If either value is missing, null is emitted instead of
                        // UpdatePasswordData, and the next step reads every field through ?.
                        if (salt != null && newPasswordWithNewSalt != null) {
                            // kmSalt!! throws if the KM salt response had no "salt". The error
                            // then ends the chain in doOnError.
                            UpdatePasswordData(kmSalt!!, salt, newPasswordWithNewSalt)
                        } else null
                    }
                )
            }
            .flatMap { updateData ->
                val newPasswordHWithNewSalt = CryptoHelper.generatePBKDF2(newPassword, updateData?.userSalt)
                // The old password is hashed with the same userSalt from the fresh salt request as
                // the new one.
                val oldPasswordHWithOldSalt = CryptoHelper.generatePBKDF2(oldPassword, updateData?.userSalt)
                // The arguments map in order to newHPassword, newKhPassword, oldHPassword, kmSalt
                // and salt.
                DataServer.instance().execute(ChangePasswordRequest(newPasswordHWithNewSalt, updateData?.newPasswordWithNewSalt, oldPasswordHWithOldSalt, updateData?.kmSalt, updateData?.userSalt))
            }
            .subscribeOn(RxScheduler.getIoScheduler())
            .doOnError { throwable ->
                var message = "Error while changing password"
                // This is the only place errors are logged and reported. The error handler passed
                // to subscribe does nothing more.
                Log.e(throwable, message)
                allListeners().onChangePasswordRequestFailed()
            }
            .subscribe({ dataResponse: DataResponse ->
                if (dataResponse.isError) {
                    // Set by ChangePasswordRequest.processErrorResponse.
                    val errorMessage = dataResponse.get(ChangePasswordRequest.ERROR_MESSAGE)
                    if (errorMessage != null) {
                        // Only ERROR_MESSAGE_INVALID maps to the old-password-invalid callback.
                        // The fail code, or any other value, is reported as a generic failure.
                        if (errorMessage == ChangePasswordRequest.ERROR_MESSAGE_INVALID) allListeners().onChangePasswordOldPasswordInvalid() else allListeners().onChangePasswordRequestFailed()
                    } else allListeners().onChangePasswordRequestFailed()
                } else allListeners().onChangePasswordRequestSuccess()
            }, { _: Throwable ->
                // Already logged and reported to the listeners in doOnError.
            })
    }
}
