/*
 * Declares the two-factor verify-code screen's view contract, which adds a message call by string
 * resource to the base login-flow view, with a Proxy that hands each showMessage call to the
 * inherited invoke as a ShowMessageMethod object.
 */
package com.torrotra.android.login.twofa.verifycode;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import c.k.a.s.twofa.verifycode.ShowMessageMethod;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface ITwoFaVerifyCodeView extends IBaseLoginFlowView {

  void showMessage(@StringRes int stringResId);

  final class Proxy extends IBaseLoginFlowView.Proxy<ITwoFaVerifyCodeView>
    implements ITwoFaVerifyCodeView
  {
    @Override
    public void showMessage(@StringRes int stringResId) {
      invoke(new ShowMessageMethod(stringResId));
    }

    @NonNull
    @Override
    public ITwoFaVerifyCodeView returnThis()
    {
      return this;
    }
  }
}
