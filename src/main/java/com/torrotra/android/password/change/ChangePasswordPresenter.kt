/*
 * Runs the change-password screen. changePassword sends the request to ChangePasswordManager,
 * registers this presenter as its listener and shows loading. Each listener callback then hides
 * loading and shows either success or one of two error strings. Password strength is the number of
 * criteria a trimmed password meets, checked with a minimum length of 8 and the username.
 * validatePassword accepts a password only when that count is exactly 6. onDestroyed unregisters
 * the listener.
 */
package com.torrotra.android.password.change

import com.torrotra.android.R
import com.torrotra.android.base.BasePresenter
import com.torrotra.android.utils.ContactUtils
import com.torrotra.android.utils.PasswordUtils
import org.apache.commons.lang.StringUtils

class ChangePasswordPresenter(val changePasswordManager: ChangePasswordManager) : BasePresenter<IChangePasswordView>(IChangePasswordView.Proxy()),
    IChangePasswordManagerListener {

  override fun onDestroyed() {
    changePasswordManager.removeListener(this)
  }

  fun changePassword(username: String, oldPassword: String, newPassword: String) {
    changePasswordManager.changePasswordRequest(username, oldPassword, newPassword)
    changePasswordManager.addListener(this)
    view.showLoading()
  }

  override fun onChangePasswordRequestSuccess() {
    view.hideLoading()
    view.showSuccess()
  }

  override fun onChangePasswordRequestFailed() {
    view.hideLoading()
    view.showError(getString(R.string.str_act_update_password_fail))
  }

  override fun onChangePasswordOldPasswordInvalid() {
    view.hideLoading()
    view.showError(getString(R.string.str_act_update_password_invalid))
  }

  fun validatePassword(password: String?, username: String?): Boolean {
    return getPasswordStrength(password, username) == 6
  }

  fun getPasswordStrength(password: String?, username: String?): Int {
    // StringUtils.trim passes null through, so surrounding whitespace never counts toward the
    // length of 8.
    return PasswordUtils.numberOfCriteriaSatisfiedByPasswordWithMinimumLength(StringUtils.trim(password), 8, username)
  }

  fun getCurrentUsername(): String {
    return ContactUtils.getCurrentUserContact().username
  }

}
