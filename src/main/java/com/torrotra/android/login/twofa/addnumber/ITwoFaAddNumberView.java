/*
 * View contract for the add-number second-factor step, adding nothing to the base login-flow view;
 * its Proxy only returns itself as the typed view.
 */
package com.torrotra.android.login.twofa.addnumber;

import androidx.annotation.NonNull;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface ITwoFaAddNumberView extends IBaseLoginFlowView {

  final class Proxy extends IBaseLoginFlowView.Proxy<ITwoFaAddNumberView>
      implements ITwoFaAddNumberView {
    @Override
    @NonNull
    public ITwoFaAddNumberView returnThis() {
      return this;
    }
  }
}
