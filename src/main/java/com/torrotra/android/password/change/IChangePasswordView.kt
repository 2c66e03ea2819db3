package com.torrotra.android.password.change

import com.torrotra.android.base.IBaseView

interface IChangePasswordView: IBaseView {

  fun showPasswordStrength(strength: Int)

  fun showLoading()

  fun hideLoading()

  fun showError(errorMessage: String?)

  fun showSuccess()

  /**
   * Forwards each view call through invoke to the attached view, so the presenter calls this
   * proxy, never a concrete view.
   */
  class Proxy : IBaseView.Proxy<IChangePasswordView>(), IChangePasswordView {

    override fun showPasswordStrength(strength: Int) = invoke { obj ->
      obj.showPasswordStrength(strength)
    }

    override fun showLoading() = invoke { obj ->
      obj.showLoading()
    }

    override fun hideLoading() = invoke { obj ->
      obj.hideLoading()
    }

    override fun showSuccess() = invoke { obj ->
      obj.showSuccess()
    }

    override fun showError(errorMessage: String?) = invoke { obj ->
      obj.showError(errorMessage)
    }

    // Returns the proxy itself as the view type.
    override fun returnThis(): IChangePasswordView {
      return this
    }
  }
}
