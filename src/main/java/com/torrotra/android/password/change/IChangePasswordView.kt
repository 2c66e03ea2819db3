/*
 * Declares the change-password view contract and a Proxy that implements it. The presenter calls
 * the Proxy. Each Proxy method hands invoke from IBaseView.Proxy a lambda that makes the same
 * call, with the same argument, on a view. returnThis gives back the proxy itself as the view
 * type.
 */
package com.torrotra.android.password.change

import com.torrotra.android.base.IBaseView

interface IChangePasswordView: IBaseView {

  fun showPasswordStrength(strength: Int)

  fun showLoading()

  fun hideLoading()

  fun showError(errorMessage: String?)

  fun showSuccess()

  class Proxy : IBaseView.Proxy<IChangePasswordView>(), IChangePasswordView {

    override fun showPasswordStrength(strength: Int) = invoke { view ->
      view.showPasswordStrength(strength)
    }

    override fun showLoading() = invoke { view ->
      view.showLoading()
    }

    override fun hideLoading() = invoke { view ->
      view.hideLoading()
    }

    override fun showSuccess() = invoke { view ->
      view.showSuccess()
    }

    override fun showError(errorMessage: String?) = invoke { view ->
      view.showError(errorMessage)
    }

    override fun returnThis(): IChangePasswordView {
      return this
    }
  }
}
