/*
 * These callbacks report how a change-password request ended: success, general failure, or a
 * rejected old password.
 */
package com.torrotra.android.password.change

interface IChangePasswordManagerListener {

  fun onChangePasswordRequestSuccess()
  fun onChangePasswordRequestFailed()
  fun onChangePasswordOldPasswordInvalid()
}
