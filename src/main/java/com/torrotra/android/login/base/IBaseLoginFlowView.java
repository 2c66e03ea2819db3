/*
 * Defines the calls a login-flow presenter can make on its view. A Proxy implements the same calls
 * by wrapping each one as a method object and passing it to the invoke method inherited from the
 * reactive-screen proxy. Calls without parameters are passed as method references, while calls
 * with arguments use their own method classes that carry those arguments.
 */
package com.torrotra.android.login.base;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import c.k.a.s.login.base.LaunchLoginFlowMethod;
import c.k.a.s.login.base.ShowErrorMethod;

import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.IBaseReactiveScreenView;

public interface IBaseLoginFlowView extends IBaseReactiveScreenView {
  void completeLogin();

  void launchLoginFlowView(@NonNull LoginFlowView loginFlowView, @NonNull SimpleLoginData loginData);

  void launchShowLogActivity();

  void showError(@StringRes int error);

  /**
   * Every method here is final, so a subclass cannot route these calls around invoke.
   */
  public abstract static class Proxy<V extends IBaseLoginFlowView> extends IBaseReactiveScreenView.Proxy<V> implements IBaseLoginFlowView {
    @Override
    public final void completeLogin() {
      this.invoke(IBaseLoginFlowView::completeLogin);
    }

    @Override
    public final void launchLoginFlowView(@NonNull LoginFlowView loginFlowView, @NonNull SimpleLoginData loginData) {
      this.invoke(new LaunchLoginFlowMethod(loginFlowView, loginData));
    }

    @Override
    public final void launchShowLogActivity() {
      this.invoke(IBaseLoginFlowView::launchShowLogActivity);
    }

    @Override
    public final void showError(@StringRes int error) {
      this.invoke(new ShowErrorMethod(error));
    }
  }
}
